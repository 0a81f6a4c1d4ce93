/*
 * Formats the current time with the caller's pattern, e.g. yyyy-MM-dd, in the default locale.
 */
package com.bm.bmcustom.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault())
				.format(new Date());
	}
}
