/*
 * Holds the WeChat app id that AppRegister registers on each broadcast.
 */
package com.bm.bmcustom.third.pay.wxpay;

public class WXConstant {

	public static final String APP_ID = "YOUR_WX_APP_ID";
}
