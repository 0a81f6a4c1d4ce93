/*
 * Shopping-cart popup that lists cart items together with the total item count and total price.
 * The caller passes the cart as a SparseArray of ShopRight.ListBean, plus the starting count and
 * amount and the right-list adapter. CarListAdapter displays that same SparseArray, and updated
 * recomputes the count and price from it. Clearing empties the shared array, dismisses the popup
 * and asks ShopDetailsActivity.instance to update(true). Buy calls ClickResultListener without
 * dismissing. The static instance field points at the most recently constructed window.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.adapter.CarListAdapter;
import com.bm.bmcustom.adapter.ShopListRightAdapter;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.model.IDS;
import com.bm.bmcustom.model.ShopRight;
import com.bm.bmcustom.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarPopupWindow extends PopupWindow {

    public static CarPopupWindow instance = null;
    private Context context;
    private LayoutInflater inflater;
    private View view;
    View mVCancel;

    TextView mTvCancel;
    private MyListView mlvCar;
    private TextView tvNum;
    private TextView tvMoney, tvBuy;
    private ImageView ivCar;
    public CarListAdapter carListAdapter;
    /**
     * Holds the caller's SparseArray object by reference, so clearing it here also empties the
     * caller's cart.
     */
    private SparseArray<ShopRight.ListBean> list = new SparseArray<>();
    private String commodityids;
    private Double totleMoney = 0.0;
    /**
     * Static and recreated by every constructor; the "0.00" pattern always prints two decimals, so
     * 12.5 shows as "12.50".
     */
    private static DecimalFormat df;//精确两位数
    private ShopListRightAdapter shopListRightAdapter;
    private int count = 0;
    private LinearLayout llClear;//清空
    private List<IDS> ids = new ArrayList<>();

    private ClickResultListener listener;

    /**
     * Fields are assigned before initView, because initView reads count, totleMoney and df. The
     * view is inflated before setProperty, because setProperty animates it.
     */
    public CarPopupWindow(Context context, String commodityids, List<IDS> ids, Double money, int count, SparseArray<ShopRight.ListBean> list, ShopListRightAdapter shopListRightAdapter, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.totleMoney = money;
        this.count = count;
        this.commodityids = commodityids;
        this.ids = ids;
        instance = this;
        df = new DecimalFormat("0.00");
        this.shopListRightAdapter = shopListRightAdapter;

        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_car, null);
        this.setContentView(view);
        setProperty();
        initView();
    }

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        llClear = (LinearLayout) view.findViewById(R.id.llClear);
        mlvCar = (MyListView) view.findViewById(R.id.mlvCar);
        ivCar = (ImageView) view.findViewById(R.id.ivcar);
        tvNum = (TextView) view.findViewById(R.id.tvAllNum);
        tvBuy = (TextView) view.findViewById(R.id.tvBuy);
        tvNum.setVisibility(View.VISIBLE);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);

        ivCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarPopupWindow.this.dismiss();
                // Closing the popup also hides the count badge.
                tvNum.setVisibility(View.GONE);
            }
        });

        tvNum.setText("" + count);
        tvMoney.setText(df.format(totleMoney));

        /**
         * 透明区域
         */
        mVCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CarPopupWindow.this.dismiss();
                tvNum.setVisibility(View.GONE);
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ClickResult();
            }
        });

        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                CarPopupWindow.this.dismiss();
                // After the cart is emptied, the shop details screen refreshes through
                // update(true).
                ShopDetailsActivity.instance.update(true);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        carListAdapter = new CarListAdapter(context, shopListRightAdapter, list);
        mlvCar.setAdapter(carListAdapter);
    }

    /**
     * Recomputes the totals from the shared list, multiplying each item's count by its price
     * parsed from a string. For example, items with 2 × "3.50" and 1 × "10" give a count of 3 and
     * show "17.00". A price that is not a number makes parseDouble throw. The badge is hidden when
     * the count is below 1.
     */
    public void updated(boolean issum) {
        int totalCount = 0;
        int size = list.size();
        totleMoney = 0.0;
        for (int i = 0; i < size; i++) {
            ShopRight.ListBean commodity = list.valueAt(i);
            totalCount += commodity.getCount();
            totleMoney = totleMoney + commodity.getCount() * Double.parseDouble(commodity.getPrice());
        }
        tvMoney.setText(df.format(totleMoney));
        // The running total is reset after it has been shown, so only the label keeps it and this
        // field reads 0 afterwards.
        totleMoney = 0.0;
        if (totalCount < 1) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }
        tvNum.setText(String.valueOf(totalCount));
    }

    private void setProperty() {

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // Fades the content in from 60% to full opacity over 200 ms.
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**** 点击事件 *****/

    public interface ClickResultListener {
        public void ClickResult();
    }
}
