/*
 * Runs the AliPay pay call on its own thread, then passes the returned result string to the
 * activity's handler6 as a message with what set to 1.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class AliPayThread extends Thread{
	final MakeYbiActivity activity;
	private final String orderInfo;
	
	AliPayThread(MakeYbiActivity activity, String orderInfo){
		this.activity=activity;
		this.orderInfo=orderInfo;
	}
	
	@Override
	public void run() {
		// 构造AliPay 对象
		AliPay alipay = new AliPay(activity, activity.handler6);

		// 调用支付接口
		String result = alipay.pay(orderInfo);

		Log.i("pay", "result = " + result);

		// The result is handed back through handler6 so the activity handles it on that handler's
		// thread instead of this worker thread.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler6.sendMessage(msg);

		Log.i("payHandler", "send msg done");
	}
}
