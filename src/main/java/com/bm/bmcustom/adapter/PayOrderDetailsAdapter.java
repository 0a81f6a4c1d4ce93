/*
 * Shows the goods of an order on the payment page from OrderDetailList details. Each row shows the
 * name, count, sale text and price exactly as delivered, and loads the image from its URL. Views
 * are reused through BaseAdapter's convertView, with the child views kept in a Holder on the
 * view's tag.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.model.OrderDetailList;
import com.bm.bmcustom.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付 订单详情adapter
 */
public class PayOrderDetailsAdapter extends BaseAdapter {
    private List<OrderDetailList.DetailsBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context context;

    public PayOrderDetailsAdapter(Context context, List<OrderDetailList.DetailsBean> list) {
        this.context = context;
        this.list = list;
        // The inflater comes from the application object, not from the context.
        mLayoutInflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayOrderDetailsAdapter.Holder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is offered; the Holder then caches the five
            // child views.
            convertView = mLayoutInflater.inflate(R.layout.item_oder_details, null);
            holder = new Holder();
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tvGoodName);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvGuige = (TextView) convertView.findViewById(R.id.tvGuige);
            holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tvGoodPrice);
            holder.sdvGood = (SimpleDraweeView) convertView.findViewById(R.id.sdvGood);
            convertView.setTag(holder);
        } else {
            holder = (PayOrderDetailsAdapter.Holder) convertView.getTag();
        }
        OrderDetailList.DetailsBean data = list.get(position);
        holder.tvGoodName.setText(data.getName());
        holder.tvNum.setText(data.getCount());
        // The spec view shows this bean's sale field.
        holder.tvGuige.setText(data.getSale());
        // The price is shown as delivered, with no currency prefix added.
        holder.tvGoodPrice.setText(data.getPrice());
        // The image address goes to ImageLoad.loadURL as is; this adapter has no default-picture
        // branch.
        ImageLoad.loadURL(holder.sdvGood, data.getImage());
        return convertView;
    }

    static class Holder {
        TextView tvGoodName, tvNum, tvGuige, tvGoodPrice;
        SimpleDraweeView sdvGood;
    }
}
