// Stand-in for the SVProgressHUD library: a status text shown over the activity, closing itself
// after a short time for info, success and error messages. Written from this app's calls.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SVProgressHUD {

    /**
     * Every message leaves the screen behind usable; the mask type changes nothing here.
     */
    public enum SVProgressHUDMaskType {
        None,
        GradientCancel
    }

    private static final long MESSAGE_TIME = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View overlay;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * Stays until dismiss().
     */
    public void showWithStatus(String status) {
        show(status, false);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, true);
    }

    public void showSuccessWithStatus(String status) {
        show(status, true);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, true);
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (overlay != null) {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            overlay = null;
        }
    }

    /**
     * Only the status text is drawn; unlike the library, there is no spinner for showWithStatus
     * and no info, success or error icon beside the text.
     */
    private void show(String status, boolean closesItself) {
        dismiss();
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(status);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        text.setBackground(background);

        FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
        overlay = text;
        content.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (closesItself) {
            handler.postDelayed(dismissTask, MESSAGE_TIME);
        }
    }
}
