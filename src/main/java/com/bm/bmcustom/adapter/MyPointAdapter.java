/*
 * Lists point records in a RecyclerView, one row per MyPoint.ListBean, showing its date, title and
 * count. Rows have no click handling. Binding only copies those three fields into views that were
 * looked up when the holder was created.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.model.MyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyPointAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyPoint.ListBean> list = new ArrayList<>();

    public MyPointAdapter(Context context, List<MyPoint.ListBean> list) {
        this.context = context;
        // The caller's list is kept by reference; a caller that changes it must notify the
        // adapter.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_point, parent, false);
        return new MyPointHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPointHolder viewHolder = (MyPointHolder) holder;
        // The position indexes straight into the list, bounded by getItemCount.
        MyPoint.ListBean myPoint = list.get(position);
        viewHolder.tvTime.setText(myPoint.getDate());
        viewHolder.tvTitle.setText(myPoint.getTitle());
        viewHolder.tvPoint.setText(myPoint.getCount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the three text views once for each created row.
     */
    class MyPointHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvTime, tvPoint;

        public MyPointHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvPoint = (TextView) itemView.findViewById(R.id.tvPoint);
        }
    }
}
