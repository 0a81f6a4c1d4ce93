/*
 * Scales price strings up by 100 to an int or down by 0.01 to a double. For example, "12.345"
 * scaled up gives 1234, truncated. Unparseable input gives 0.
 */
package com.bm.bmcustom.utils;

import java.math.BigDecimal;

public class PriceUtil {
	public static int YtoF(String p) {
		try {
			return new BigDecimal(p).multiply(new BigDecimal(100)).intValue();
		} catch (Exception e) {
		}
		return 0;
	}

	public static double FtoY(String p) {
		try {
			return new BigDecimal(p).multiply(new BigDecimal(0.01)).doubleValue();
		} catch (Exception e) {
		}

		return 0;
	}

}
