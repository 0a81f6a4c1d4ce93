/*
 * Backs a category column built on BaseAdapter with ShopLeft names and highlights the row whose
 * index equals the current selection. getView reuses convert views through a holder kept in the
 * view tag and recolours every row on each call, so a recycled view never keeps a stale highlight.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.model.ShopLeft;

import java.util.ArrayList;
import java.util.List;

public class ShopListLeftAdapter extends BaseAdapter {
    private List<ShopLeft> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Index of the highlighted row; -1, or any value outside the list, highlights nothing.
     */
    private int select = -1;

    public ShopListLeftAdapter(Context context, List<ShopLeft> list, int defaultSelect) {
        this.context = context;
        this.list = list;
        this.select = defaultSelect;
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    class ShopListLeft {
        TextView tvContent;
        LinearLayout llContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopListLeft holder;
        // A new row is inflated only when no recycled view is offered; the holder stored in the
        // tag spares later reuses the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shop_left, null);
            holder = new ShopListLeft();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            convertView.setTag(holder);
        } else
            holder = (ShopListLeft) convertView.getTag();

        ShopLeft shopLeft = list.get(position);
        holder.tvContent.setText(shopLeft.getName());
        // The selected row gets the darker grey background and orange text, and all others get the
        // lighter grey and black. Both branches set both properties because views are reused.
        if (position == select) {
            holder.llContent.setBackgroundColor(Color.parseColor("#e6e6e6"));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.common_dark_orange));
        } else {
            holder.llContent.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Only stores the index; rows change colour when the list next calls getView, such as after
     * notifyDataSetChanged.
     */
    public void setSelectIndex(int position) {
        this.select = position;
    }
}
