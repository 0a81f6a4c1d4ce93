/*
 * Supplies the goods rows for one order inside MyOrderAdapter's nested list, from
 * MyOrderList.DetailsBean entries. It uses BaseAdapter's convertView recycling: a new view is
 * inflated once, and its looked-up children are kept in a Holder on the view's tag. Each row shows
 * the goods name, count and price, plus the goods image or a default picture.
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
import com.bm.bmcustom.model.MyOrderList;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情adapter
 */
public class MyOrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<MyOrderList.DetailsBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public MyOrderDetailsAdapter(Context context, List<MyOrderList.DetailsBean> list) {
        this.context = context;
        this.list = list;
        // The inflater comes from the application object, not from the context that is passed in.
        mLayoutInflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, which is held by reference.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads the list directly by position, so nothing here is needed for display.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // On first use a row view is inflated and its children are found once; a recycled
        // convertView reuses the Holder stored on its tag.
        if (convertView == null) {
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
        MyOrderList.DetailsBean data = list.get(position);
        holder.tvGoodName.setText(data.getName());
        holder.tvNum.setText(data.getCount());
        holder.tvGoodPrice.setText(data.getPrice());
        // Both branches set an image, so a recycled row never shows the previous goods picture; an
        // empty address gets the default picture.
        if (StringUtil.isEmpty(data.getImgurl())) {
            ImageLoad.loadRes(holder.sdvGood, R.drawable.ic_default_fang);
        } else {
            ImageLoad.loadURL(holder.sdvGood, data.getImgurl());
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
