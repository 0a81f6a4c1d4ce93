/*
 * Global click throttle sharing one static timestamp across all callers.
 */
package com.bm.bmcustom.utils;

public class NoDoubleClickUtil {

	private static long lastClickTime = 0;

	/**
	 * 距上次有效点击不足500毫秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Rejected taps keep the old time: accepted at 1000 ms, a tap at 1400 is rejected, one at
		// 1600 accepted.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
