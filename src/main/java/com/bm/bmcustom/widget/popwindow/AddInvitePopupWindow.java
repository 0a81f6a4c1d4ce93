/*
 * Full-screen popup with a text field for entering an invite code. The constructor inflates the
 * layout and then applies size, focus and a fade-in before initView wires up the views. Cancel
 * dismisses the popup. Confirm hands the field's text to ClickResultListener and then dismisses.
 * Taps on the transparent background area do nothing.
 */
package com.bm.bmcustom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;

public class AddInvitePopupWindow extends PopupWindow {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	View mVCancel;

	TextView mTvCancel;
	TextView mTvConfirm;
	private EditText etInvite;
	private ClickResultListener listener;

	public AddInvitePopupWindow(Context context, ClickResultListener listener) {
		this.context = context;
		this.listener = listener;

		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_add_invite, null);
		this.setContentView(view);
		setProperty();
		initView();
	}

	private void initView() {

		mVCancel = view.findViewById(R.id.vCancel);
		mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
		etInvite = (EditText) view.findViewById(R.id.etInvite);
		mTvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

		/**
		 * 透明区域
		 */
		mVCancel.setOnClickListener(new View.OnClickListener() {

			// Consumes taps on the background area so that they neither dismiss the popup nor
			// reach anything behind it.
			@Override
			public void onClick(View v) {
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
				// The text is passed on exactly as typed, so it may be an empty string.
				listener.ClickResult(etInvite.getText().toString());

				dismiss();
			}
		});
	}

	private void setProperty() {

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup must be focusable for the EditText to receive keyboard input.
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		// Fades the content in from 60% to full opacity over 200 ms.
		AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	/**** 点击事件 *****/

	public interface ClickResultListener {
		void ClickResult(String invite);
	}
}
