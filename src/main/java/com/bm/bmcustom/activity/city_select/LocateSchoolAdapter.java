/*
 * Shows the name of each SchoolList.NearBean from a caller-supplied list, one text row per item.
 * Each row reuses a recycled view through a holder kept in the view's tag.
 */
package com.bm.bmcustom.activity.city_select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bmcustom.R;

import java.util.ArrayList;
import java.util.List;

public class LocateSchoolAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is stored without
     * copying, so a null argument makes getCount throw.
     */
    private List<SchoolList.NearBean> mSchooList=new ArrayList<>();
    private LayoutInflater inflater;

    public LocateSchoolAdapter(Context context, List<SchoolList.NearBean> arrayList) {
        this.context = context;
        this.mSchooList = arrayList;
    }

    @Override
    public int getCount() {
        return mSchooList.size();
    }

    @Override
    public Object getItem(int position) {
        return  mSchooList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocateSchoolViewHolder holder=null;
        // A new row is inflated and its TextView cached only when there is no recycled view to
        // reuse.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_locate_school,parent,false);
            holder=new LocateSchoolViewHolder();
            holder.name=(TextView) convertView.findViewById(R.id.tv_located_school);
            convertView.setTag(holder);
        }else{
            holder= (LocateSchoolViewHolder) convertView.getTag();
        }
        // The position indexes the caller's list directly, so the list must not shrink between
        // getCount and getView.
        SchoolList.NearBean data= mSchooList.get(position);
        holder.name.setText(data.getName());
        return convertView;
    }
    public static class LocateSchoolViewHolder{
        TextView name;
    }
}
