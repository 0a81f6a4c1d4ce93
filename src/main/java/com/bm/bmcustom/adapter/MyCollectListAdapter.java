/*
 * Shows the user's favorites in a RecyclerView using the shop item layout: name, sales count,
 * image, a hot label and an un-favorite button. The un-favorite button calls
 * MyCollectActivity.instance.disCollect with the item's source id. Row taps work in two steps:
 * onCreateViewHolder makes this adapter the click listener of each item view, and onBindViewHolder
 * stores the row position as the view's tag. onClick reads that tag and forwards it to the
 * listener given to setOnItemClickListener.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.MyCollectActivity;
import com.bm.bmcustom.model.MyCollect;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private List<MyCollect> list = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
    public MyCollectListAdapter(Context context, List<MyCollect> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        RecyclerView.ViewHolder viewHolder = new ShopListHolder(view);
        // Set once per holder rather than per bind; the position comes from the tag refreshed in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShopListHolder viewholder = (ShopListHolder)holder;
        final MyCollect myCollect = list.get(position);
        viewholder.tvShopName.setText(myCollect.getName());
        viewholder.tvSoleCount.setText("月销"+myCollect.getCount()+"件");
        // An empty image URL falls back to the bundled small default drawable instead of a network
        // load.
        if (StringUtil.isEmpty(myCollect.getImgurl())){
            ImageLoad.loadRes(viewholder.ivItemImage, R.drawable.ic_default_small);
        }else {
            ImageLoad.loadURL(viewholder.ivItemImage,myCollect.getImgurl());
        }
        // Only "1" shows the hot label; otherwise the text is cleared so a recycled row does not
        // keep another item's label.
        if (myCollect.getIsHot().equals("1")){
            viewholder.tvHot.setText("热销");
        }else {
            viewholder.tvHot.setText("");
        }
        // The un-favorite button is made visible on every bind, and its listener is rebuilt to
        // capture the item now at this position.
        viewholder.tvDisLike.setVisibility(View.VISIBLE);
        viewholder.tvDisLike.setTag(position);
        viewholder.tvDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectActivity.instance.disCollect(myCollect.getSourceid());
            }
        });
        // Rewritten on each bind so a recycled view reports its current position when tapped.
        viewholder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ShopListHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName;
        public TextView tvSoleCount;
        public SimpleDraweeView ivItemImage;
        public TextView tvHot;
        public TextView tvDisLike;
        public ShopListHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvSoleCount = (TextView) itemView.findViewById(R.id.tvSoleCount);
            ivItemImage = (SimpleDraweeView) itemView.findViewById(R.id.ivItemImage);
            tvHot = (TextView) itemView.findViewById(R.id.tvHot);
            tvDisLike = (TextView) itemView.findViewById(R.id.tvDisLike);

        }
    }
    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and nothing is refreshed.
        if (mItemClickListener != null) {
            // The tag set in onBindViewHolder is an Integer, and the cast unboxes it; every row is
            // then rebound with notifyDataSetChanged.
            mItemClickListener.onItemClick(v, (int) v.getTag());
            notifyDataSetChanged();
        }
    }
}
