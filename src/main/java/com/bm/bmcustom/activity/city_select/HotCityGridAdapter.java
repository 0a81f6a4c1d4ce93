/*
 * Supplies a grid with a fixed list of nine hot city names and highlights at most one cell. A cell
 * is highlighted if its name equals the stored "select" preference. If nothing is stored, the cell
 * at index last is highlighted instead; that index comes from the constructor or from
 * setSelectIndex. All other cells are drawn grey. Every getView reads the stored selection again,
 * so a change to it shows on the next redraw.
 */
package com.bm.bmcustom.activity.city_select;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mCities;
    /**
     * -1 matches no position, so with nothing stored no cell is highlighted until an index is set.
     */
    private int last = -1;
    public HotCityGridAdapter(Context context,int last) {
        super();
        mContext = context;

        this.last = last;

        // The order of these names fixes the positions that last refers to; for example, index 2
        // is 广州.
        mCities = new ArrayList<String>();
        mCities.add("北京");
        mCities.add("上海");
        mCities.add("广州");
        mCities.add("深圳");
        mCities.add("杭州");
        mCities.add("南京");
        mCities.add("天津");
        mCities.add("武汉");
        mCities.add("重庆");
    }
    @Override
    public int getCount() {
        // mCities is assigned only in the constructor, so the count is always nine.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public String getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder = null;
        // Reuses the holder kept in the recycled view's tag, so the TextView is looked up only
        // once per inflated cell.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        }else{
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.name.setText(mCities.get(position));
        // A stored selection wins over last. For example, a stored value of "杭州" highlights
        // position 4 whatever last is.
        if (mCities.get(position).equals(SharedUtil.getInstance().getTagSp("select"))) {
            holder.name.setBackgroundResource(R.drawable.grey_orange_city);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.common_dark_orange));


        }else if(StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("select"))){
            if (position == last) {
                // In this branch, styles are applied only on API 16 and above.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.name.setBackgroundResource(R.drawable.grey_orange_city);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.common_dark_orange));
                }

            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.twenty_grey));
                    holder.name.setBackground(mContext.getResources().getDrawable(R.drawable.white_grey_city));
                }

            }
        }else{
            holder.name.setTextColor(mContext.getResources().getColor(R.color.twenty_grey));
            holder.name.setBackgroundResource(R.drawable.white_grey_city);
        }
        return convertView;
    }

    public static class HotCityViewHolder {
        TextView name;
    }
    /**
     * Only stores the index. It affects the highlight only while no "select" value is stored, and
     * only after the grid redraws.
     */
    public void setSelectIndex(int i){
        last = i;
    }
}
