/*
 * NewAliPayUtil calls this only when Alipay returns status 9000.
 */
package com.bm.bmcustom.third.pay.wxpay.alipay;

public interface PaySuccessListener {

	void refresh();
}
