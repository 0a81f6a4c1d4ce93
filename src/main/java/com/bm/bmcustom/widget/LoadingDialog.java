/*
 * Modal waiting dialog that shows one line of text on a semi-transparent panel. The public
 * constructor stores the message and the context and blocks dismissal by outside touches. onCreate
 * inflates the layout, shows either the message or the pleasewait string, and lowers the panel's
 * background alpha.
 */
package com.bm.bmcustom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.bmcustom.R;

/**
 *          Loading Dialog对话框
 * 
 */
public class LoadingDialog extends Dialog {

	Context mContext;
	private TextView dialogTv;
	String message = "";

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
	}

	public LoadingDialog(Context context, String message) {
		super(context, R.style.loadingDialogStyle);
		this.message = message;
		mContext = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.item_loadingdialog);

		dialogTv = (TextView) this.findViewById(R.id.loadingdialog_tv);
		// A null or empty message falls back to the pleasewait string resource.
		if (message != null && !message.equals(""))
			dialogTv.setText(message);
		else {
			dialogTv.setText(mContext.getResources().getString(
					R.string.pleasewait));
		}

		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(R.id.relativeLayout);
		// Alpha 210 out of 255 leaves the panel slightly see-through.
		relativeLayout.getBackground().setAlpha(210);
	}
}
