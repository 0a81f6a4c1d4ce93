/*
 * Shows a full-screen payment popup in which the user picks one of two payment methods and
 * confirms. Tapping a method's row checks its radio button and unchecks the other, so the code
 * itself keeps the two buttons exclusive. On confirm the chosen method is passed to the listener
 * as an int code and the window closes. Construction inflates, configures and wires the window;
 * showing it is up to the caller.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;

/**
 * 支付对话框
 */

public class PayPopupWindow extends PopupWindow {
    private static int ALI=1;//支付宝
    private static  int WX=2;//微信
    private Context context;
    private View view;
    private LayoutInflater inflater;

    private ClickResultListener listener;
    private TextView tvSure;

    public interface ClickResultListener {
        /**
         * Receives the code for the chosen method, either ALI or WX.
         */
        void ClickResult(int type);
    }

    View mVCancel;
    RadioButton rbAli;
    RadioButton rbWx;
    LinearLayout llAli;
    LinearLayout llWx;


    public PayPopupWindow(Context context, ClickResultListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        // Inflated without a parent; size is applied in setProperty rather than taken from the
        // layout root.
        view = inflater.inflate(R.layout.popup_pay, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void initView() {
        mVCancel = view.findViewById(R.id.vCancel);
        rbAli = (RadioButton) view.findViewById(R.id.rbAli);
        rbWx = (RadioButton) view.findViewById(R.id.rbWX);
        llAli = (LinearLayout) view.findViewById(R.id.llAli);
        llWx = (LinearLayout) view.findViewById(R.id.llWx);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        mVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are set explicitly so exactly one stays checked after a row tap.
                rbAli.setChecked(true);
                rbWx.setChecked(false);
            }
        });
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.setChecked(false);
                rbWx.setChecked(true);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the WX button is tested: if WX is checked the code is 2, otherwise 1, so if
                // the layout leaves both unchecked and no row was tapped, confirm still reports
                // ALI.
                if (rbWx.isChecked())
                     listener.ClickResult(WX);
                else
                    listener.ClickResult(ALI);
                // Dismiss follows the callback, so the listener runs while the popup is still
                // visible.
                dismiss();
            }
        });
    }

    private void setProperty() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background together with focus allows the back key to close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1f);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
