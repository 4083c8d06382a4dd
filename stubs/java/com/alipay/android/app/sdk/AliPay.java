// Stand-in: Alipay's payment SDK (com.alipay.android.app.sdk.AliPay), billing. Not rebuilt:
// pay() never takes a payment and always answers unpaid, in the SDK's result format
// resultStatus={...};memo={...};result={...} with status 4000 (payment failed).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static final String UNPAID = "resultStatus={4000};memo={订单支付失败};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return UNPAID;
	}
}
