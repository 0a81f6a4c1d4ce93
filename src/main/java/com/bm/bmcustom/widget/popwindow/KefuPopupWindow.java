/*
 * Shows a full-screen customer-service popup that displays a phone number passed by the caller.
 * Tapping the number runs the listener and closes the window; tapping the backdrop only closes it.
 * The constructor builds and configures the window, and the caller is responsible for showing it.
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
 * 联系客服对话框
 */

public class KefuPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;
    private TextView tvSure;
    private TextView tvCustomer;
    String customerphone;

    /**
     * Called when the number is tapped; the number itself is not passed, so the caller must keep
     * it.
     */
    public interface ClickResultListener {
        void ClickResult();
    }

    View mVCancel;


    public KefuPopupWindow(Context context, String customerphone, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.customerphone = customerphone;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_kefu, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvCustomer = (TextView) view.findViewById(R.id.tvCustomerPhone);
        // Shown exactly as passed; the same text view is the tap target for the callback.
        tvCustomer.setText(customerphone);
        tvCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so the callback sees the window still open; the listener
                // must be non-null.
                listener.ClickResult();
                dismiss();
            }
        });
        mVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Content fades in from 60% opacity to full over 200 ms.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
