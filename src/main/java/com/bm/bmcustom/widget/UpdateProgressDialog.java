/*
 * Progress dialog with its own layout: a bar running from 0 to 100 plus a percentage label.
 * onCreate inflates the layout and looks up both views, so setProgress can only be used after the
 * dialog has been created. setProgressBar replaces the bar that setProgress drives.
 */
package com.bm.bmcustom.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.bmcustom.R;

/**
 * 更新进度的dialog
 */
public class UpdateProgressDialog extends ProgressDialog {

	private ProgressBar bar;
	private Context mContext;
	private TextView tv_bfb;

	public UpdateProgressDialog(Context context) {
		super(context);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.item_diydialog);
		initView();

	}

	private void initView() {
		tv_bfb = (TextView) this.findViewById(R.id.diydialog_bfb);
		bar = (ProgressBar) this.findViewById(R.id.progressbar);
		// With a maximum of 100, the progress value is the percentage, so setProgress(42) fills
		// the bar 42% and shows "42%".
		bar.setMax(100);
	}

	// 同时更新进度条和百分比文字
	@Override
	public void setProgress(int progress) {
		bar.setProgress(progress);
		tv_bfb.setText(progress + "%");
	}

	public ProgressBar getProgressBar() {
		return bar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.bar = progressBar;
	}
}
