/*
 * Shows a full-screen popup asking the user to confirm leaving, with a confirm and a cancel
 * action. The constructor inflates the layout, configures the window and wires the handlers, but
 * showing it is left to the caller. Only confirm reaches the listener; the backdrop view and the
 * cancel text just dismiss.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;

/**
 * 确认退出弹出窗口
 */

public class ConfirmExitPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;

    public interface ClickResultListener {
        void ClickResult();
    }

    View mVCancel;
    TextView mTvCancel;
    TextView mTvConfirm;


    public ConfirmExitPopupWindow(Context context, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        // Inflating with a null parent drops the root layout params, so width and height are set
        // in setProperty.
        view = inflater.inflate(R.layout.popup_confirm_exit, null);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(view);
        // Order matters: the view must be inflated before setProperty animates it and before
        // initView looks up its children.
        setProperty();
        initView();
    }

    private InputMethodManager imm;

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
                // The callback fires first, then the window closes; a null listener would throw
                // here on confirm.
                listener.ClickResult();
                dismiss();
            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets the focusable window close on the back key.
        setBackgroundDrawable(new BitmapDrawable());
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
