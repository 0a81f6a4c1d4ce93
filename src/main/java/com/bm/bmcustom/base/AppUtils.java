/*
 * Returns the calling app's installed versionCode, or 0 when the package manager cannot find the
 * package.
 */
package com.bm.bmcustom.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * 当前安装的版本号(versionCode)
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
