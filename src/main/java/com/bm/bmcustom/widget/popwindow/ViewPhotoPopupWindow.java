/*
 * Shows a full-screen popup with a large product photo, its shop name, sales figure and price. The
 * constructor stores the values, builds and configures the window, and initView writes the texts
 * and starts the photo load. The add text calls the listener but leaves the window open, so it can
 * be tapped repeatedly. Showing the window is left to the caller.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;
import com.bumptech.glide.Glide;

/**
 *查看大图
 */

public class ViewPhotoPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;
    private TextView tvAdd;
    private String shopName;
    private String Price;
    private String photoUrl;
    private String sales;

    public interface ClickResultListener {
        void ClickResult();
    }

    View mVCancel;
    TextView mTvShopName;
    TextView mTvPrice;
    ImageView mIvPhoto;
    ImageView ivClose;



    /**
     * Mind the parameter order: sales comes first, although it is shown after the shop name.
     */
    public ViewPhotoPopupWindow(Context context,String sales, String shopName,String Price, String photoUrl, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.shopName =shopName;
        this.Price=Price;
        this.photoUrl=photoUrl;
        this.sales=sales;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.pop_viewphoto, null);
        // Like the other setup steps, this needs a non-null context, since getSystemService is
        // called on it directly.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(view);
        setProperty();
        initView();
    }

    private InputMethodManager imm;

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        tvAdd = (TextView) view.findViewById(R.id.tvAdd);
        mTvShopName = (TextView) view.findViewById(R.id.tvShopName);
        mIvPhoto = (ImageView) view.findViewById(R.id.ivView);
        mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);

        // Joins name and sales with two spaces, e.g. "Shop" and "12" give "Shop  12"; a null part
        // prints as "null".
        mTvShopName.setText(shopName+"  "+sales);
        // Prefixes the price with a full-width yen sign, e.g. "9.90" becomes "￥9.90".
        mTvPrice.setText("￥"+Price);
        // Glide loads photoUrl into the image view asynchronously.
        Glide.with(context).load(photoUrl).into(mIvPhoto);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, so the popup stays visible after the callback; the caller
                // closes it if needed.
                listener.ClickResult();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Among the click handlers, the close icon is the only one that dismisses this
                // window.
                dismiss();
            }
        });
        mVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Background and focus let the back key close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
