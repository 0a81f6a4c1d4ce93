/*
 * The constructor does all the work. It registers the model's app id, copies the server-provided
 * order fields from WXModel into a WeChat PayReq, and sends the request.
 */
package com.bm.bmcustom.third.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.bm.bmcustom.model.WXModel;
import com.bm.bmcustom.utils.BCL;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class NewWxPayUtil {

	private Context context;

	public NewWxPayUtil(Context context, WXModel wxModel) {
		this.context = context;
		
		String appid = wxModel.getAppid();

		// Registration uses the model's app id rather than WXConstant.APP_ID, so each request
		// registers whatever app id the server returned.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid, true);
		msgApi.registerApp(appid);

		if (null != msgApi) {

			PayReq request = new PayReq();

			request.appId = appid;
			request.partnerId = wxModel.getPartnerid();
			request.prepayId = wxModel.getPrepayid();
			request.nonceStr = wxModel.getNoncestr();
			request.timeStamp = wxModel.getTimestamp();
			request.packageValue = wxModel.getPackageX();
			request.sign = wxModel.getSign();
			msgApi.sendReq(request);

			BCL.e("发起微信支付申请");
		}
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
