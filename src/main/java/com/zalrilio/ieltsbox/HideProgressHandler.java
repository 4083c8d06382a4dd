/*
 * Shows or hides DetailsQuestionActivity's loading dialog by msg.arg1: 0 shows it, 1 dismisses it,
 * and any other value only logs.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class HideProgressHandler extends Handler {
	final DetailsQuestionActivity activity;

	HideProgressHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override  
	public void handleMessage(Message msg) {  
	    super.handleMessage(msg);
	    Log.i("hideprogress", "hideprogress");
	    if (msg.arg1 == 0){
	    	activity.showLoadingDialog();
	    }
	    if(msg.arg1 ==1){
	    	activity.dismissLoadingDialog();
	    }
	}
}
