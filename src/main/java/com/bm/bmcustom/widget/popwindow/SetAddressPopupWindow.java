/*
 * Shows a full-screen popup asking the user to confirm setting an address. Only the confirm text
 * calls the listener, after which the window closes; the backdrop view and the cancel text close
 * it without a callback. The constructor does all setup, and the caller shows the window.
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
 * 设置地址二次确认
 */

public class SetAddressPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;

    /**
     * Fired only on confirm; the cancel paths never call it.
     */
    public interface ClickResultListener {
        void ClickResult();
    }

    View mVCancel;
    TextView mTvCancel;
    TextView mTvConfirm;


    public SetAddressPopupWindow(Context context, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        // No parent is given, so layout params on the root are ignored and setProperty sizes the
        // window.
        view = inflater.inflate(R.layout.popup_set_address, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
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
                // The listener runs before dismiss and must be non-null, since there is no check.
                listener.ClickResult();
                dismiss();
            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Fades in from 0.6 to 1.0 alpha over 200 ms.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
