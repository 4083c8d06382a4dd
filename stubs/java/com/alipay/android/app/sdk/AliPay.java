// Stand-in: Alipay's payment SDK (com.alipay.android.app.sdk.AliPay), billing. Not rebuilt:
// pay() never takes a payment and always answers unpaid, in the SDK's result format
// resultStatus={...};memo={...};result={...} with status 4000 (payment failed). Only a test's own
// call to setAnswer may set another answer.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public static final String UNPAID = "resultStatus={4000};memo={订单支付失败};result={}";

	private static volatile String answer = UNPAID;

	public AliPay(Activity activity, Handler handler) {
	}

	// for tests only
	public static void setAnswer(String result) {
		answer = result;
	}

	public String pay(String orderInfo) {
		return answer;
	}
}
