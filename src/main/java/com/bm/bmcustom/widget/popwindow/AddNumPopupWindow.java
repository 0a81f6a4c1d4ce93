/*
 * Full-screen popup for choosing a quantity with plus and minus buttons. The constructor takes the
 * starting count, inflates the layout, and applies size, focus and a fade-in. initView then binds
 * the label and the buttons, which all share the number field. Confirm reports the current number
 * to ClickResultListener and dismisses. Cancel and a tap on the transparent background dismiss
 * without reporting anything.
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

public class AddNumPopupWindow extends PopupWindow {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private InputMethodManager imm;
	View mVCancel;

	TextView mTvCancel;
	TextView mTvConfirm;
	TextView tvNum;

	private TextView tvMinus;// 减
	private TextView tvAdd;// 加

	/**
	 * The quantity shared by the plus, minus and confirm handlers. It starts at the constructor's
	 * value, which is not range-checked.
	 */
	private int number; // 数量

	private ClickResultListener listener;

	public AddNumPopupWindow(Context context, int num,
			ClickResultListener listener) {
		this.context = context;
		this.listener = listener;
		this.number = num;

		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_add, null);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.setContentView(view);
		setProperty();
		initView();
	}

	private void initView() {

		mVCancel = view.findViewById(R.id.vCancel);
		mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
		mTvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
		tvNum = (TextView) view.findViewById(R.id.tvNum);
		tvNum.setText("" + number);

		tvAdd = (TextView) view.findViewById(R.id.tvPlus);
		tvMinus = (TextView) view.findViewById(R.id.tvMinus);
		/********* 点击加号 *********/
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plus has no upper bound.
				number++;
				tvNum.setText("" + number);
			}
		});

		/********* 点击减号 *********/

		tvMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at zero: 1 goes to 0, and at 0 the value stays 0 while the label is
				// set to "0" again.
				if (number > 0) {
					number--;
					tvNum.setText("" + number);
				} else {
					tvNum.setText("0");
				}
			}
		});

		/**
		 * 透明区域
		 */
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
				// Reports the value currently shown; it is not validated again here.
				listener.ClickResult(number);
				dismiss();
			}
		});
	}

	private void setProperty() {

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	/**** 点击事件 *****/

	public interface ClickResultListener {
		void ClickResult(int num);
	}
}
