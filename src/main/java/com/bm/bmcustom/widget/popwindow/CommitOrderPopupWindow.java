/*
 * Shows a full-screen popup that asks the user to confirm an order, displaying the name, phone and
 * address passed in. The constructor inflates the layout, sizes and animates the window, then
 * binds the texts and click handlers; the caller still has to show it. Tapping the confirm text
 * runs the listener callback and then closes the window, while the backdrop view and the cancel
 * text only close it.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;

/**
 * 提交订单二次确认
 */

public class CommitOrderPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;
    private String name;
    private String phone;
    private String address;

    /**
     * Callback for the confirm tap; it takes no arguments, so the caller must already hold
     * whatever order data it needs.
     */
    public interface ClickResultListener {
        void ClickResult();
    }

    View mVCancel;
    TextView mTvCancel;
    TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    TextView mTvConfirm;

    public CommitOrderPopupWindow(Context context, String name, String phone, String address, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.name = name;
        this.phone = phone;
        this.address = address;
        inflater = BaseApplication.getLayoutInflater();
        // Inflated with no parent, so the root's XML layout params are not applied; the window's
        // size comes from setProperty instead.
        view = inflater.inflate(R.layout.popup_commit_order, null);
        setContentView(view);
        // setProperty runs after the view exists because it starts the animation on it, and
        // initView needs the same inflated view to look up its children.
        setProperty();
        initView();
    }

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        // The three strings are shown exactly as passed, with no formatting.
        tvName.setText(name);
        tvPhone.setText(phone);
        tvAddress.setText(address);
        mVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the window is still
                // showing; it must not be null, as it is called without a check.
                listener.ClickResult();
                dismiss();
            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, such as the back key, instead of the window
        // beneath.
        setFocusable(true);
        // An empty drawable gives the window a non-null background, which the platform needs to
        // close it on the back key.
        setBackgroundDrawable(new BitmapDrawable());
        // Fades the content from 60% to full opacity over 200 ms as it first appears.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
