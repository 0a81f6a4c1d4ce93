/*
 * Gives fragments lazy data loading, one shared progress HUD, top-bar setup, double-click
 * filtering and navigation helpers. onCreate stores the host activity as mContext, builds the HUD
 * and keeps the fragment manager, so the HUD and string lookups only work after it has run. Each
 * visibility change from setUserVisibleHint goes through prepareFetchDatas, which calls the
 * subclass's fetchData at most once unless a reload is forced. Clicks arrive at onClick and reach
 * the subclass's OnClick only when they are not a fast repeat.
 */
package com.bm.bmcustom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.GsonUtil;
import com.bm.bmcustom.utils.NoDoubleClickUtil;
import com.bm.bmcustom.utils.SharedUtil;

/**
 * 继承于Fragment，内含控件初始化,点击事件绑定,界面初始化等通用方法
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * One HUD shared by every show method; it stays null until onCreate runs.
	 */
	private SVProgressHUD svp = null;
	/**
	 * These three flags gate lazy loading: prepareFetchDatas fetches only when the first two are
	 * true and the third is false or a reload is forced.
	 */
	protected boolean isVisableToUser;// Fragment对用户可见
	protected boolean isViewInitiated;// view初始化完成
	protected boolean isDataIntiated;// 数据初始化完成

	public Context mContext;

	public FragmentManager manager;

	public TextView tvTitle, tvRight;
	public ImageView ivBack, ivRight;
	public View vTitle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		svp = new SVProgressHUD(mContext);
		manager = getFragmentManager();
	}

	/**
	 * 初始化缺省topbar
	 */
	public void initTopBar(View view, String centerTitle, String rightTitle,
			boolean showBack, boolean showRight) {
		// The given layout must contain tvTitle, tvRight, ivBack and ivRight, or the calls below
		// throw on a null view.
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvRight = (TextView) view.findViewById(R.id.tvRight);
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivRight = (ImageView) view.findViewById(R.id.ivRight);
		// A null title leaves the layout's existing text in place, while an empty string clears
		// it.
		if (centerTitle != null) {
			tvTitle.setText(centerTitle);
		}
		if (rightTitle != null) {
			tvRight.setText(rightTitle);
		}
		// GONE rather than INVISIBLE, so a hidden icon takes no space in the bar.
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
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is set before the check because prepareFetchDatas reads it.
		isVisableToUser = isVisibleToUser;
		prepareFetchData();
	}

	private boolean prepareFetchData() {
		return prepareFetchDatas(false);
	}

	/**
	 * 数据初始化准备完毕,若第一次创建,则自动加载;若有更改,可进行强制更新.
	 * 
	 * @param forceUpdate
	 * @return
	 */
	private boolean prepareFetchDatas(boolean forceUpdate) {
		// Example: a true hint with the view ready and nothing loaded calls fetchData and returns
		// true; a second true hint returns false because the data flag is already set.
		if (isVisableToUser && isViewInitiated
				&& (!isDataIntiated || forceUpdate)) {
			fetchData();
			// Set as soon as fetchData returns, so later visibility changes do not call it again,
			// whatever that fetch produced.
			isDataIntiated = true;
			return true;
		}
		return false;
	}

	/**
	 * 数据加载接口
	 */
	protected abstract void fetchData();

	public void showInfoWithStatus(String info) {
		// Each show method first closes any HUD on screen so only one message is visible, and
		// falls back to a string resource when the message is null or empty.
		dismiss();
		if (TextUtils.isEmpty(info)) {
			// Info messages use no mask, while errors use the GradientCancel mask.
			svp.showInfoWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUD.SVProgressHUDMaskType.None);
		} else {
			svp.showInfoWithStatus(info,
					SVProgressHUD.SVProgressHUDMaskType.None);
		}
	}

	public void showSuccessWithStatus(String info) {
		dismiss();
		if (TextUtils.isEmpty(info)) {
			svp.showSuccessWithStatus(mContext
					.getString(R.string.toast_upload_success));
		} else {
			svp.showSuccessWithStatus(info);
		}
	}

	public void showErrorWithStatus(String info) {
		dismiss();
		if (TextUtils.isEmpty(info)) {
			svp.showErrorWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			svp.showErrorWithStatus(info,
					SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		}
	}

	public void showProgress(String info) {
		dismiss();
		if (TextUtils.isEmpty(info)) {
			svp.showWithStatus(mContext.getString(R.string.toast_loding));
		} else {
			svp.showWithStatus(info);
		}
	}

	public void dismiss() {
		// The null check covers calls made before onCreate has built the HUD.
		if (svp != null && svp.isShowing()) {
			svp.dismiss();
		}
	}

	public abstract void OnClick(View v);

	/**
	 * 点击事件,到子类实现
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// NoDoubleClickUtil decides what counts as a fast repeat; such clicks are dropped and the
		// subclass never sees them.
		if (!NoDoubleClickUtil.isFastDoubleClick())
			OnClick(v);
	}

	/**
	 * 获取保存的账户
	 */
	public Member getMemberObject() {
		// Reads the account JSON stored under "TAG_MEMBER" and converts it to a Member. Any
		// exception during lookup or parsing is swallowed and gives null, so callers must handle a
		// null member.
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
	 * 带数据跳转Activity
	 */
	public void startActivityWithData(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 不带数据跳转Activity
	 */
	public void startActivityWithNoData(Context context,
			Class<?> targetActivityClass) {
		Intent intent = new Intent(context, targetActivityClass);
		startActivity(intent);
	}

	/**
	 * Takes a target class instead of an Intent; the result returns to this fragment's
	 * onActivityResult.
	 */
	public void startActivityForResult(Context context,
			Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResultWithData(Class<?> activity,
			int requestCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

}
