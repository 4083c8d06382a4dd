/*
 * Runs an Alipay payment away from the calling thread. It builds an AliPay client around
 * GetYbActivity and its handler4, then passes the prepared order string to pay. It posts the
 * returned result string to handler4 as a message whose what is 1.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class AlipayThread extends Thread {
    private final String orderInfo;

	final GetYbActivity activity;

	AlipayThread(GetYbActivity activity, String orderInfo) {
		super();
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
    public void run() {


        AliPay alipay = new AliPay(activity, activity.handler4);



        String result = alipay.pay(orderInfo);


        Log.i("pay","result = "+ result);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler4.sendMessage(msg);
        Log.i("payHandler", "send msg done");
    }
	
}
