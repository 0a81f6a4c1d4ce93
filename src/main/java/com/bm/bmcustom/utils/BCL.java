/*
 * Logs under one fixed tag through JLog, silently dropping null messages and empty JSON strings.
 */
package com.bm.bmcustom.utils;

import android.text.TextUtils;

import com.jiongbull.jlog.JLog;

public class BCL {

	private final static String TAG = "AppLog";

	public static void e(Object msg) {
		if (msg == null) {
			return;
		}
		JLog.e(TAG, msg + "");
	}

	public static void json(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		JLog.json(TAG, msg);
	}
}
