/*
 * Lists search results in a RecyclerView: each row shows the goods name, a monthly sales label, an
 * image loaded by URL, and a 热销 label for hot items. A row tap goes through the adapter's onClick,
 * which reads the position tagged during binding, calls the registered MyItemClickListener and
 * then rebinds every row. Without a listener, taps do nothing.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.model.Search;
import com.bm.bmcustom.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的商品信息adapter
 */

public class SearchGoodListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<Search> list = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public SearchGoodListAdapter(Context context, List<Search> list) {
        this.context = context;
        // The caller's list is kept by reference; a caller that changes it must notify the
        // adapter.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        RecyclerView.ViewHolder viewHolder = new ShopListHolder(view);
        // One shared click handler for all rows; the row is identified later from its tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopListHolder viewholder = (ShopListHolder) holder;
        Search search = list.get(position);
        viewholder.tvShopName.setText(search.getName());
        // The count is wrapped in the sales label; for example, count 35 is shown as "月销35件".
        viewholder.tvSoleCount.setText("月销" + search.getCount() + "件");
        ImageLoad.loadURL(viewholder.ivItemImage, search.getImgurl());
        // Only the exact string "1" marks a hot item; any other value clears the label, so a
        // recycled row never keeps 热销. getIsHot() must not be null, because equals is called on
        // it.
        if (search.getIsHot().equals("1")) {
            viewholder.tvHot.setText("热销");
        } else {
            viewholder.tvHot.setText("");
        }
        // Read back by onClick as the tapped position.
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

        public ShopListHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvSoleCount = (TextView) itemView.findViewById(R.id.tvSoleCount);
            ivItemImage = (SimpleDraweeView) itemView.findViewById(R.id.ivItemImage);
            tvHot = (TextView) itemView.findViewById(R.id.tvHot);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onItemClick(v, (int) v.getTag());
            // Runs only after a listener has handled the tap, and rebinds every visible row.
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the tapped row view and the position it had at its last bind.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
