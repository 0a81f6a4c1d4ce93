/*
 * Starts an Alipay payment from the constructor. A background thread runs the blocking payV2 call
 * and posts the result map to a handler. The handler reads the status code and either calls the
 * listener's refresh or shows a toast.
 */
package com.bm.bmcustom.third.pay.wxpay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class NewAliPayUtil {

	private PaySuccessListener listener;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private Activity mActivity;

	public NewAliPayUtil(final Activity context, final String info, PaySuccessListener listener) {

		mActivity = context;
		this.listener = listener;

		// payV2 blocks until the payment flow ends, so it runs off the main thread.
		Thread payThread = new Thread() {
			@Override
			public void run() {
				super.run();

				PayTask alipay = new PayTask(context);

				Map<String, String> result = alipay.payV2(info, true);
				Message msg = mHandler.obtainMessage();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = null;
				try {
					payResult = new PayResult((Map<String, String>) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// "9000" is Alipay's success status. Only then is the listener told; every other
				// status shows a message instead.
				if (TextUtils.equals(resultStatus, "9000")) {
					listener.refresh();
					
				} else {
					if (TextUtils.equals(resultStatus, "4000")) {
						showToast("支付失败");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						showToast("用户中途取消");
					} else if (TextUtils.equals(resultStatus, "6002")) {
						showToast("网络连接错误");
					} else if (TextUtils.equals(resultStatus, "8000")) {
						showToast("正在处理中");
					} else {
						showToast("失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}
}
