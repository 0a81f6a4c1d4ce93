/*
 * RecyclerView adapter over School rows that shows each name, plus a check mark on the row whose
 * name equals the stored "school" value. The adapter is the single click listener for every row.
 * It reads the row's position from the view tag set in onBindViewHolder and reports it to the
 * registered MyItemClickListener. It then redraws all rows, so the check mark follows whatever the
 * listener saved.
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
import com.bm.bmcustom.model.School;
import com.bm.bmcustom.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表adapter
 */
public class SchoolAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Lists schools near the stored location. The saved school's row shows a check mark.
     */
    private Context context;
    private List<School> list = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public SchoolAdapter(Context context, List<School> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locate_school, parent, false);
        RecyclerView.ViewHolder viewHolder = new SchoolHolder(view);
        // The position comes from the itemView tag refreshed in every bind.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolHolder viewholder = (SchoolHolder) holder;
        School school = list.get(position);
        viewholder.tvName.setText(school.getName());
        // The stored value is read again on each bind. The name must not be null, since equals is
        // called on it.
        if (school.getName().equals(SharedUtil.getInstance().getTagSp("school"))) {
            viewholder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewholder.ivSelect.setVisibility(View.GONE);
        }
        // Rewritten on every bind because a holder is reused for other positions.
        viewholder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SchoolHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivSelect;

        public SchoolHolder(View itemView) {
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
        // With no listener, clicks are ignored and nothing is redrawn.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, (int) v.getTag());
            // Full refresh after the listener runs, so any change it makes to the stored "school"
            // moves the check mark.
            notifyDataSetChanged();
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
