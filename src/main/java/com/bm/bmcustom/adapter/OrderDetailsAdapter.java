/*
 * Shows the goods rows of a cart entry from CarList details: name, count, sale text, price with a
 * currency sign, and the image or a default picture. It uses the same reuse pattern as the other
 * detail adapters: inflate once, keep the child views in a tag-held Holder, then fill them on
 * every getView call.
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
import com.bm.bmcustom.model.CarList;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情adapter
 */
public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<CarList.ListBean.DetailsBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public OrderDetailsAdapter(Context context, List<CarList.ListBean.DetailsBean> list) {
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
        Holder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled view; after that the Holder on the tag
            // avoids repeated findViewById calls.
            convertView = mLayoutInflater.inflate(R.layout.item_oder_details, null);
            holder = new Holder();
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tvGoodName);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvGuige = (TextView) convertView.findViewById(R.id.tvGuige);
            holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tvGoodPrice);
            holder.sdvGood = (SimpleDraweeView) convertView.findViewById(R.id.sdvGood);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CarList.ListBean.DetailsBean data = list.get(position);
        holder.tvGoodName.setText(data.getName());
        holder.tvNum.setText(data.getCount());
        // The spec view shows this bean's sale field.
        holder.tvGuige.setText(data.getSale());
        holder.tvGoodPrice.setText("\uffe5" + data.getPrice());
        // An empty image address shows the default picture, and either branch replaces the image
        // of a recycled row.
        if (StringUtil.isEmpty(data.getImage())) {
            ImageLoad.loadRes(holder.sdvGood, R.drawable.ic_default_fang);
        } else {
            ImageLoad.loadURL(holder.sdvGood, data.getImage());
        }
        return convertView;
    }

    /**
     * Static, so a Holder keeps no reference to the adapter.
     */
    static class Holder {
        TextView tvGoodName, tvNum, tvGuige, tvGoodPrice;
        SimpleDraweeView sdvGood;
    }
}
