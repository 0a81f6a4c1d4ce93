/*
 * Singleton wrapper over one private SharedPreferences file of strings keyed by tag; getInstance
 * returns null until init has run.
 */
package com.bm.bmcustom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，BaseApplication启动时初始化
 */
public class SharedUtil {

	private static SharedUtil instance;
	private SharedPreferences sp;

	private SharedUtil(Context context) {
		sp = context.getSharedPreferences("bmcustom", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// The application context keeps the static instance from holding on to an activity.
		instance = new SharedUtil(context.getApplicationContext());
	}

	public static SharedUtil getInstance() {
		return instance;
	}

	public void saveJsonByTag(String tag, String value) {
		// apply writes to disk in the background, but getTagSp sees the new value at once.
		sp.edit().putString(tag, value).apply();
	}

	/**
	 * 没有保存时返回""
	 */
	public String getTagSp(String tag) {
		return sp.getString(tag, "");
	}

	public void clearTag(String tag) {
		sp.edit().remove(tag).apply();
	}
}
