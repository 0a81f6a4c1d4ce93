/*
 * Binds the all-schools list to rows that show a school's name and a check mark when that name
 * equals the stored "school" value. The adapter keeps the caller's list object, so the caller
 * edits it and calls notifyDataSetChanged. Every row shares this adapter as its click listener,
 * and the row's tag holds its bound position. onClick passes that position to the registered
 * MyItemClickListener and then rebinds all rows so the check mark moves.
 */
package com.bm.bmcustom.activity.city_select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolListPageAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    /**
     * The empty list created here is replaced by the constructor argument.
     */
    private List<SchoolList.AllBean> mAllSchooList = new ArrayList<>();

    public SchoolListPageAdapter(Context context, List<SchoolList.AllBean> mAllSchooList) {
        this.context = context;
        this.mAllSchooList = mAllSchooList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locate_school, parent, false);
        RecyclerView.ViewHolder viewHolder = new CitySchoolHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CitySchoolHolder viewholder = (CitySchoolHolder) holder;
        final SchoolList.AllBean allBean = mAllSchooList.get(position);
        viewholder.tvName.setText(allBean.getName());
        viewholder.ivSelect.setTag(position);
        // This is compared on every bind, so after a rebind the mark follows whatever "school"
        // holds now.
        if(allBean.getName().equals(SharedUtil.getInstance().getTagSp("school"))){
            viewholder.ivSelect.setVisibility(View.VISIBLE);
        }else {
            viewholder.ivSelect.setVisibility(View.GONE);
        }
        // The tag is reset on every bind, so a recycled view reports the position it currently
        // shows, not the one it was created for.
        viewholder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mAllSchooList.size();
    }

    /**
     * 学校条目ViewHolder
     */
    class CitySchoolHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivSelect;

        public CitySchoolHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_located_school);
            ivSelect = itemView.findViewById(R.id.ivSelect);

        }
    }



    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    //设置条目点击回调
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {

        if (mItemClickListener != null) {


            // The listener runs first, so it can store the new school before notifyDataSetChanged
            // rebinds the rows against it.
            mItemClickListener.onItemClick(v,(int)v.getTag());
            notifyDataSetChanged();

        }
    }
}
