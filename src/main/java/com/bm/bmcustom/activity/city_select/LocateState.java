/*
 * Integer codes for three location states: locating, succeeded and failed.
 */
package com.bm.bmcustom.activity.city_select;

public class LocateState {
	/** 正在定位 */
	public static final int LOCATING = 111;

	/** 定位成功 */
	public static final int SUCCESS = 888;

	/** 定位失败 */
	public static final int FAILED = 666;
}
