/*
 * On any message, logs FindPasswordActivity's current phoneNumber and asks the activity to send a
 * verification code to it. The message's contents are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendCodeHandler extends Handler{
	 final FindPasswordActivity activity;

	SendCodeHandler(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        Log.i("phonenum",activity.phoneNumber);
	        activity.SendCode(activity.phoneNumber);
	    }   

}
