/*
 * Lets the user crop an image file and returns the result as a JPEG saved under the app's save
 * directory. The "path" extra names the source file. When the "crop" extra is true, onCreate
 * compresses the whole original straight away and finishes. Otherwise the user adjusts the
 * ClipImageLayout and taps the top-bar right button. In both cases compressImage writes the file
 * and returns its path in the "path" result extra with RESULT_OK.
 */
package com.bm.bmcustom.utils.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.utils.PhotoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropImageActivity extends BaseActivity {
	private ClipImageLayout cli;
	private String mPath;
	/**
	 * Set from the "crop" extra; when true, the whole file at mPath is used without clipping.
	 */
	private boolean useOriginal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		setEnableGesture(false);

		mPath = getIntent().getStringExtra("path");
		useOriginal = getIntent().getBooleanExtra("crop", false);
		// 不需要剪切时直接压缩原图
		if (useOriginal) {
			// This call runs before cli is assigned, which works because the useOriginal branch
			// never reads cli.
			compressImage();
		}

		cli = (ClipImageLayout) findViewById(R.id.cil);
		cli.setImage(mContext, mPath);
		this.initTopBar(getString(R.string.photo_Crop),
				getString(R.string.common_finish), true, false);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			compressImage();
			break;
		}
	}

	/**
	 * 图片剪切并且保存到本地文件
	 */
	private void compressImage() {
		try {
			File imageFile = new File(BaseApplication.SD_SAVEDIR
					+ File.separator + PhotoUtil.setFileName());
			Bitmap bitmap;
			// useOriginal false takes the clipped region from the layout; true decodes the whole file at
			// mPath.
			if (!useOriginal) {
				bitmap = cli.clip();
			} else {
				// 读取原图
				bitmap = BitmapFactory.decodeFile(mPath);
			}

			// 对剪切后的图片进行压缩,保存为文件为jpg文件
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// JPEG quality 75 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			imageFile = PhotoUtil.getImageFile(imageFile, bos);
			// 给文件指定新命名
			String newPath = BaseApplication.SD_SAVEDIR + File.separator
					+ PhotoUtil.setFileName();
			// 给文件重命名
			imageFile.renameTo(new File(newPath));

			Intent intent = new Intent();
			intent.putExtra("path", newPath);
			setResult(RESULT_OK, intent);
			bitmap.recycle();
			System.gc();
			finish();
		} catch (Exception e) {
			// Any failure closes the activity without calling setResult, so the caller receives
			// RESULT_CANCELED and no path.
			finish();
		}
	}
}
