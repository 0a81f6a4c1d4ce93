/*
 * Null-safe emptiness check and mainland mobile number check.
 */
package com.bm.bmcustom.utils;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobile(String mobile) {
		// matches requires the whole string to fit; a null mobile throws.
		return mobile.matches("1[3-9]\\d{9}");
	}
}
