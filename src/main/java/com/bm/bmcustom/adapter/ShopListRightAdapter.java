/*
 * Lists the products of one category as item_shop_right rows showing price, name, picture and
 * stock, and lets the user add one unit to the cart. Units can be added from the add button or
 * from the photo popup. Both paths call handlerCarNum(1, item, true) on the hosting
 * ShopDetailsActivity, so the context passed in must be that activity or the cast fails at click
 * time. Stock and id arrive as strings and are parsed with Integer.parseInt, which throws on
 * non-numeric text.
 */
package com.bm.bmcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.model.ShopRight;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.popwindow.ViewPhotoPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShopListRightAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference; the click handlers look up right.get(position) when they fire, so they
     * read whatever sits at that index at that moment.
     */
    private List<ShopRight.ListBean> right = new ArrayList<>();

    public ShopListRightAdapter(Context context, List<ShopRight.ListBean> right) {
        this.context = context;
        this.right = right;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_right, parent, false);

        return new ShopRightHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final ShopRightHolder viewholder = (ShopRightHolder) holder;
        final ShopRight.ListBean shopRight = right.get(position);
        viewholder.tvPrice.setText("￥" + shopRight.getPrice());
        viewholder.tvShopName.setText(shopRight.getName());
        if (StringUtil.isEmpty(shopRight.getImgurl())) {
            ImageLoad.loadRes(viewholder.sdvShop, R.drawable.ic_default_small);
        } else {
            ImageLoad.loadURL(viewholder.sdvShop, shopRight.getImgurl());
        }
        viewholder.tvStock.setText("库存:" + shopRight.getStock());

        // Recovers the count currently shown in tvNum into the holder, treating empty text as 0;
        // non-empty text must be a plain integer or parseInt throws.
        if (!StringUtil.isEmpty(viewholder.tvNum.getText())) {
            viewholder.number = Integer.parseInt(viewholder.tvNum.getText().toString());
        } else {
            viewholder.number = 0;
        }

        // Both tags carry the bound position; the listeners below capture position directly as a
        // final variable.
        viewholder.tvAdd.setTag(position);
        viewholder.sdvShop.setTag(position);
        viewholder.sdvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens a popup showing sales, name, price and image. Its
                // result callback adds one unit only when stock is above 0 and does nothing
                // otherwise.
                ViewPhotoPopupWindow viewPhotoPopupWindow = new ViewPhotoPopupWindow(context,
                        shopRight.getSales(),
                        right.get(position).getName(),
                        shopRight.getPrice(),
                        shopRight.getImgurl(), new ViewPhotoPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult() {
                        if (Integer.parseInt(right.get(position).getStock()) > 0) {
                            ((ShopDetailsActivity) context).handlerCarNum(1, right.get(position), true);
                        }
                    }
                });
                // NO_GRAVITY with zero offsets places the popup at the window origin; tvAdd only
                // supplies the window the popup attaches to.
                viewPhotoPopupWindow.showAtLocation(viewholder.tvAdd, Gravity.NO_GRAVITY, 0, 0);
            }
        });

        viewholder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected count for this product id is only logged; whether a unit is added
                // depends on stock alone.
                int selectCount = ((ShopDetailsActivity) context).getSelectedItemCountById(Integer.parseInt(right.get(position).getId()));

                BCL.e("iv_add" + String.valueOf(selectCount));
                // Positive stock adds one unit to the cart; zero or negative stock instead shows a
                // status message through the shared BaseActivity instance.
                if (Integer.parseInt(right.get(position).getStock()) > 0) {
                    ((ShopDetailsActivity) context).handlerCarNum(1, right.get(position), true);
                } else {
                    BaseActivity.instance.showInfoWithStatus("库存为0");
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return right.size();
    }


    class ShopRightHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName;
        public TextView tvPrice;
        public TextView tvAdd;
        public TextView tvStock;
        public TextView tvNum;
        public SimpleDraweeView sdvShop;
        public LinearLayout llShopAdd;
        public int number;

        public ShopRightHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvStock = (TextView) itemView.findViewById(R.id.tvStock);
            sdvShop = (SimpleDraweeView) itemView.findViewById(R.id.sdvShop);
            tvNum = (TextView) itemView.findViewById(R.id.tvNum);
            llShopAdd = (LinearLayout) itemView.findViewById(R.id.llShopAdd);
        }
    }
}
