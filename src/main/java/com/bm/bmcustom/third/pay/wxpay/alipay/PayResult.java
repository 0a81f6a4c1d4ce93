/*
 * Copies three entries of an Alipay result map into fields; a key the map lacks leaves its field
 * null.
 */
package com.bm.bmcustom.third.pay.wxpay.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled...), result and memo.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * rawResult must be non-null, since it is dereferenced at once.
	 */
	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
