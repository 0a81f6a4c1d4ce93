/*
 * Boxed Double static fields, so null can be stored; any code may overwrite them.
 */
package com.bm.bmcustom.utils;

/**
 * 最近一次定位的经纬度，未定位时为null
 */
public class LatXYUtil {
	public static Double Lat, Lng;
}
