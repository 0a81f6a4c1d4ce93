/*
 * Two-button confirmation dialog with a title, an optional message and labelled left and right
 * buttons. The constructor fills in default title and button labels, onCreate binds them to the
 * layout, and clicks are forwarded to the caller's DialogActionAbstract. The left button dismisses
 * the dialog after its callback runs. The right button leaves the dialog open, so rightAction must
 * dismiss it if it should close.
 */
package com.bm.bmcustom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.CommonMethod;

/**
 * 公共提醒对话框
 * 
 */
public class YesOrNODialog extends Dialog implements View.OnClickListener {
	String title = "", info = "", left = "", right = "";
	private TextView tv_YesOrNo_title, tv_YesOrNo_info, tv_YesOrNo_left,
			tv_YesOrNo_right;
	private DialogActionAbstract dialogactionabstract;

	private YesOrNODialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
	}

	public YesOrNODialog(Context context, String title, String info,
			String left, String right, DialogActionAbstract actionAbstract) {
		super(context, R.style.loadingDialogStyle);

		// A null or empty title gets the default prompt. The left and right labels get their
		// defaults only when they are exactly empty.
		if (title == null || title.equals("")) {
			this.title = "提示信息";
		} else {
			this.title = title;
		}

		this.info = info;
		if (left.equals("")) {
			this.left = "取消";
		} else {
			this.left = left;
		}
		if (right.equals("")) {
			this.right = "确定";
		} else {
			this.right = right;
		}
		this.dialogactionabstract = actionAbstract;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.item_yesornodialog);

		tv_YesOrNo_title = (TextView) this.findViewById(R.id.tv_YesOrNo_title);
		tv_YesOrNo_info = (TextView) this.findViewById(R.id.tv_YesOrNo_info);
		tv_YesOrNo_left = (TextView) this.findViewById(R.id.tv_YesOrNo_left);
		tv_YesOrNo_right = (TextView) this.findViewById(R.id.tv_YesOrNo_right);

		tv_YesOrNo_title.setText(title);
		// With no message, the message view is removed and the title takes a fixed height of 45 dp
		// instead.
		if (info == null || info.equals("")) {
			tv_YesOrNo_title.setHeight(CommonMethod.dp2px(45, getContext()));
			tv_YesOrNo_info.setVisibility(View.GONE);
		} else {
			tv_YesOrNo_info.setText(info);
		}

		tv_YesOrNo_left.setText(left);
		tv_YesOrNo_right.setText(right);

		tv_YesOrNo_left.setOnClickListener(this);
		tv_YesOrNo_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_YesOrNo_left:
			dialogactionabstract.leftAction(this);
			this.dismiss();
			break;

		case R.id.tv_YesOrNo_right:
			dialogactionabstract.rightAction(this);
			// No dismiss here; rightAction receives this dialog so it can close it itself.
			break;
		}
	}
}
