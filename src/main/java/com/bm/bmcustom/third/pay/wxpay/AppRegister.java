/*
 * On any broadcast it receives, this creates a WeChat API instance for that context and registers
 * the app id from WXConstant.
 */
package com.bm.bmcustom.third.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		api.registerApp(WXConstant.APP_ID);
	}
}
