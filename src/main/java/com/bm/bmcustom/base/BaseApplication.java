/*
 * Runs at process start-up. It builds a themed LayoutInflater kept in a static field and prepares
 * the image directory, then initializes Fresco, SharedUtil, ShareSDK and the push service. Both
 * static fields stay null until onCreate runs.
 */
package com.bm.bmcustom.base;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.SharedUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

public class BaseApplication extends Application {

	private static LayoutInflater inflater;

	/**
	 * 图片保存目录，以"/"结尾
	 */
	public static String SD_SAVEDIR;

	public static boolean isRestart;

	@Override
	public void onCreate() {
		super.onCreate();
		// 带应用主题，供适配器和弹窗加载布局
		inflater = LayoutInflater.from(new ContextThemeWrapper(this,
				R.style.AppTheme));

		File dir = getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is not available, so images then
		// go under the internal cache directory.
		if (dir == null) {
			dir = getCacheDir();
		}
		dir = new File(dir, "images");
		dir.mkdirs();
		// The path ends with "/" so callers can append a file name directly.
		SD_SAVEDIR = dir.getAbsolutePath() + "/";

		Fresco.initialize(this);
		SharedUtil.init(this);
		ShareSDK.initSDK(this);
		PushServiceFactory.init(this);
	}

	public static LayoutInflater getLayoutInflater() {
		return inflater;
	}
}
