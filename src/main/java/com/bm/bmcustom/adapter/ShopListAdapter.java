/*
 * Displays a list of ShopList records in a RecyclerView, one item_shop row per record, and passes
 * row taps to an optional listener. onCreateViewHolder inflates a row and registers the adapter
 * itself as that row's click handler. onBindViewHolder fills the row and stores its position in
 * the row's tag, and onClick reads that tag back and hands it to the listener. The list given to
 * the constructor is held by reference, so getItemCount and binding reflect whatever that list
 * holds at call time.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.model.ShopList;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ShopList> list = new ArrayList<>();
    /**
     * Set through setOnItemClickListener; while it is null, row taps are ignored.
     */
    private MyItemClickListener mItemClickListener;

    public ShopListAdapter(Context context, List<ShopList> list) {
        this.context = context;
        this.list = list;
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        // Every row shares this adapter as its click handler, so onClick has to recover the row's
        // position from the view tag written during binding rather than from the holder.
        RecyclerView.ViewHolder vh = new ShopListHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final ShopListHolder viewholder = (ShopListHolder) holder;
        ShopList shop = list.get(position);
        viewholder.tvShopName.setText(shop.getName());
        viewholder.tvSoleCount.setText("销量" + shop.getCount() + "件");
        // An empty image URL falls back to the bundled small default image instead of a network
        // load.
        if (StringUtil.isEmpty(shop.getImgurl())) {
            ImageLoad.loadRes(viewholder.ivItemImage, R.drawable.ic_default_small);
        } else {
            ImageLoad.loadURL(viewholder.ivItemImage, shop.getImgurl());
        }
        // Only the exact string "1" shows the hot-sale label. Every other value writes an empty
        // string, so a recycled row does not keep a label from an earlier item. getIsHot must not
        // be null, since equals is called on it.
        if (shop.getIsHot().equals("1")) {
            viewholder.tvHot.setText("热销");
        } else {
            viewholder.tvHot.setText("");
        }
        viewholder.tvSchool.setText(shop.getSchoolname());
        viewholder.tvState.setText(shop.getState());
        //把position传递给itemview的签名
        viewholder.itemView.setTag(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    // ViewHolder中的点击事件的处理
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is the adapter position from the last bind, boxed as an Integer; after the
            // listener runs, all rows are rebound.
            mItemClickListener.onItemClick(v, (Integer) v.getTag());
            notifyDataSetChanged();
        }
    }

    class ShopListHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName;
        public TextView tvHot;
        public TextView tvSchool;
        public TextView tvState;
        public TextView tvSoleCount;
        public SimpleDraweeView ivItemImage;

        public ShopListHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvSoleCount = (TextView) itemView.findViewById(R.id.tvSoleCount);
            ivItemImage = (SimpleDraweeView) itemView.findViewById(R.id.ivItemImage);
            tvHot = (TextView) itemView.findViewById(R.id.tvHot);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvSchool = (TextView) itemView.findViewById(R.id.tvSchool);
        }
    }
}
