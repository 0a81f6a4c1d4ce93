/*
 * Lists schools in a RecyclerView and shows a tick on the row whose name equals the school stored
 * under "school" in SharedUtil. A row tap passes the tagged position to the registered
 * MyItemClickListener and then rebinds every row. Each rebind compares the rows again with the
 * stored school, so the tick moves if the listener changed that value.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.SearchSchool;
import com.bm.bmcustom.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 学校adapter
 */

public class SearchSchoolAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<SearchSchool> list = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public SearchSchoolAdapter(Context context, List<SearchSchool> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locate_school, parent, false);
        RecyclerView.ViewHolder viewHolder = new SearchHolder(view);
        // One shared click handler for all rows; the position comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHolder viewholder = (SearchHolder) holder;
        SearchSchool searchSchool = list.get(position);
        viewholder.tvName.setText(searchSchool.getName());
        viewholder.ivSelect.setTag(position);
        // The tick is decided by exact name equality with the stored school; a row that does not
        // match hides it, so a recycled row never keeps an old tick. getName() must not be null.
        if (searchSchool.getName().equals(SharedUtil.getInstance().getTagSp("school"))) {
            viewholder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewholder.ivSelect.setVisibility(View.GONE);
        }
        // Read back by onClick as the tapped position.
        viewholder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the name text and tick image once for each created row.
     */
    class SearchHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivSelect;

        public SearchHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_located_school);
            ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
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
            // Runs only after a listener has handled the tap, so every row compares itself again
            // with the stored school.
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
