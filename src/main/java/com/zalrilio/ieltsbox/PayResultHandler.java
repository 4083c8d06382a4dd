/*
 * Receives the Alipay result string posted to this handler and parses it with PayResult. It then
 * shows either the result memo or a purchase-success toast, depending on the result code. Any
 * exception, such as a non-String obj or a non-numeric code, is caught and logged.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrilio.ielts.tools.PayResult;

class PayResultHandler extends Handler{

	final GetYbActivity activity;

	PayResultHandler(GetYbActivity activity) {
		super();
		this.activity = activity;
	}

	 @Override
	  public void handleMessage(Message msg) {
	   try {
	    PayResult payResult = new PayResult((String) msg.obj);

	    payResult.parse();

	    Log.i("pay result", payResult.getMemo()+"-"+payResult.result + " code :" + payResult.getResultCode());

	    // Only code 9000 counts as success here; any other numeric code shows the memo text.
	    // Integer.valueOf throws on a non-numeric code, and the catch below handles it.
	    if(!(Integer.valueOf(payResult.getResultCode())==9000))
	    {
	    	activity.showToast(payResult.getMemo());
	    }
	    else
	    {
	    	activity.showToast("购买Y币成功。");
	    }
	    
	   } catch (Exception e) {
	    Log.e("result", e.toString());
	   }
	  }

}
