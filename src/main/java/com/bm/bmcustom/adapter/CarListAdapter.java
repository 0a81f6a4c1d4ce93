/*
 * Lists the cart items held in a SparseArray of ShopRight.ListBean, reached by index with valueAt,
 * so rows follow the array's ascending key order. The plus and minus buttons call
 * ShopDetailsActivity.instance.handlerCarNum with 1 or 0 and then refresh both the shop's
 * ShopListRightAdapter and this adapter, keeping both lists showing the same counts. The
 * SparseArray is the caller's own instance, so whatever the caller changes in it shows on the next
 * refresh.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.model.ShopRight;

public class CarListAdapter extends BaseAdapter {
    private Context context;
    private SparseArray<ShopRight.ListBean> list = new SparseArray<>();
    private LayoutInflater mLayoutInflater;
    private ShopListRightAdapter shopListRightAdapter;

    public CarListAdapter(Context context, ShopListRightAdapter shopListRightAdapter, SparseArray<ShopRight.ListBean> list){
        this.context = context;
        this.shopListRightAdapter = shopListRightAdapter;
        // Stores the caller's SparseArray itself, replacing the empty default above.
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarListHolder holder;
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_car_list,null);
            holder = new CarListHolder();
            holder.tvGoodName = (TextView)convertView.findViewById(R.id.tvGoodName);
            holder.tvNum = (TextView)convertView.findViewById(R.id.tvNum);
            holder.ivAdd = (ImageView)convertView.findViewById(R.id.ivAdd);
            holder.ivMinus = (ImageView)convertView.findViewById(R.id.ivMinus);
            holder.tvMoney = (TextView)convertView.findViewById(R.id.tvMoney);
            convertView.setTag(holder);
        }else {
            holder = (CarListHolder)convertView.getTag();
        }
        // position runs from 0 to size minus 1 and is used as an index with valueAt, never as a
        // key; with keys 5 and 9, position 1 reads the entry under key 9.
        holder.tvGoodName.setText(list.valueAt(position).getName());
        holder.tvMoney.setText(list.valueAt(position).getPrice());
        // Appending "" makes a String, so the CharSequence overload of setText is used rather than
        // the resource-id one.
        holder.tvNum.setText(list.valueAt(position).getCount()+"");
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time with valueAt(position), so it is
                // whatever sits at that index when the button is pressed.
                ShopDetailsActivity.instance.handlerCarNum(1,list.valueAt(position),true);
                // The right-hand shop list is refreshed before this cart list so both redraw with
                // the same counts.
                shopListRightAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailsActivity.instance.handlerCarNum(0,list.valueAt(position),true);
                shopListRightAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    class CarListHolder{
        TextView tvGoodName;
        TextView tvMoney;
        ImageView ivMinus;
        ImageView ivAdd;
        TextView tvNum;
    }
}
