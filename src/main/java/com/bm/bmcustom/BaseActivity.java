/*
 * Base for the app's screens. onCreate stores this activity in the static instance and creates the
 * progress HUD, and onResume stores it again, so instance follows the most recently resumed
 * screen. Subclasses call initTopBar after setContentView and use either the loading dialog or the
 * HUD for feedback. They implement OnClick, which onClick calls only when NoDoubleClickUtil does
 * not report a fast double click. dispatchTouchEvent adds a left-edge swipe that finishes the
 * screen, and setEnableGesture can switch it off.
 */
package com.bm.bmcustom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.CommonMethod;
import com.bm.bmcustom.utils.GsonUtil;
import com.bm.bmcustom.utils.NoDoubleClickUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.widget.LoadingDialog;

/**
 * 继承于AppCompatActivity，内含控件初始化,点击事件绑定,提示框,右滑返回等通用方法
 */
public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * 当前在前台的Activity
	 */
	public static BaseActivity instance = null;

	/**
	 * Created in onCreate. showInfoWithStatus and showProgress use it without a null check, so
	 * they must not run before onCreate.
	 */
	private SVProgressHUD svp = null;

	public Context mContext;

	/**
	 * Created by the first showLoadingDialog call with an empty message, then reused.
	 */
	public LoadingDialog loadingDialog;

	/**
	 * Filled by initTopBar and null until it runs.
	 */
	public TextView tvTitle, tvRight;
	public ImageView ivBack, ivRight;

	// 右滑返回
	private boolean enableGesture = true;
	/**
	 * Set on each ACTION_DOWN. Only a press that starts near the left edge can close the screen on
	 * ACTION_UP.
	 */
	private boolean swipeFromEdge = false;
	/**
	 * X position of the last ACTION_DOWN, compared with the X position at ACTION_UP.
	 */
	private float swipeDownX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		instance = this;
		svp = new SVProgressHUD(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
	}

	/**
	 * 初始化缺省topbar
	 */
	public void initTopBar(String centerTitle, String rightTitle,
			boolean showBack, boolean showRight) {
		// The layout must contain all four ids. Otherwise findViewById returns null and the calls
		// below throw NullPointerException.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		// A null title leaves the text from the layout unchanged.
		if (centerTitle != null) {
			tvTitle.setText(centerTitle);
		}
		if (rightTitle != null) {
			tvRight.setText(rightTitle);
		}
		if (showBack) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.GONE);
		}
		if (showRight) {
			ivRight.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.GONE);
		}
		// 返回键关闭界面; ivRight/tvRight的点击由子类设置
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext, "");
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Posted to the UI thread, so it can be called from network callbacks. A null or empty info
	 * falls back to the unknown-error string.
	 */
	public void showInfoWithStatus(final String info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This already runs on the UI thread, so dismiss runs its body at once and closes
				// any showing HUD before the new one appears.
				dismiss();
				if (TextUtils.isEmpty(info)) {
					svp.showInfoWithStatus(
							mContext.getString(R.string.toast_unknow_error),
							SVProgressHUD.SVProgressHUDMaskType.None);
				} else {
					svp.showInfoWithStatus(info,
							SVProgressHUD.SVProgressHUDMaskType.None);
				}
			}
		});
	}

	/**
	 * Works the same way as showInfoWithStatus but shows a spinner. A null or empty info shows the
	 * loading string.
	 */
	public void showProgress(final String info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (TextUtils.isEmpty(info)) {
					svp.showWithStatus(mContext.getString(R.string.toast_loding));
				} else {
					svp.showWithStatus(info);
				}
			}
		});
	}

	/**
	 * Can be called from any thread. It does nothing when no HUD is showing.
	 */
	public void dismiss() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (svp != null && svp.isShowing()) {
					svp.dismiss();
				}
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		// getCurrentFocus is null when no view has focus, and then the keyboard is left alone.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 获取保存的账户
	 */
	public Member getMemberObject() {
		// Any exception from reading or parsing the stored "TAG_MEMBER" value is swallowed and
		// gives null, so callers must treat null as having no usable member.
		Member member = null;
		try {
			member = GsonUtil.getObject(
					SharedUtil.getInstance().getTagSp("TAG_MEMBER"),
					Member.class);
		} catch (Exception e) {

		}
		return member;
	}

	/**
	 * 不带数据跳转Activity
	 */
	public void startActivityWithNoData(Context context,
			Class<?> targetActivityClass) {
		Intent intent = new Intent(context, targetActivityClass);
		startActivity(intent);
	}

	public void startActivityForResult(Context context,
			Class<?> cls, int requestCode) {
		// The context only supplies the package for the explicit intent.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 开启或关闭右滑返回
	 */
	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 从左边缘(20dp内)按下并右滑超过屏幕宽度三分之一时关闭界面
		if (enableGesture) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				swipeDownX = ev.getX();
				// Example: on a screen 1080 px wide, a press at x=10 px (inside 20dp) released at
				// x=400 gives 400-10=390 > 360 and finishes the screen. Released at x=300, it does
				// not.
				swipeFromEdge = swipeDownX < CommonMethod.dp2px(20, this);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					&& swipeFromEdge
					&& ev.getX() - swipeDownX > getResources()
							.getDisplayMetrics().widthPixels / 3) {
				// Reset so the gesture cannot fire again without a new press at the edge.
				swipeFromEdge = false;
				// The release is passed on as CANCEL, so the view under the finger does not treat
				// it as a click. Returning true marks the event as consumed.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public abstract void OnClick(View v);

	/**
	 * 点击事件,到子类实现
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Clicks that come too soon after the previous one are dropped here, before they reach the
		// subclass.
		if (!NoDoubleClickUtil.isFastDoubleClick())
			OnClick(v);
	}

}
