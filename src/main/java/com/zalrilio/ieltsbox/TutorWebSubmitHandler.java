/*
 * Reacts to a submit result string carried in msg.obj. "0" shows a failure toast, "1" shows
 * loadingLayout, and any other string does nothing. A null obj throws at equals.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TutorWebSubmitHandler extends Handler {
	
	final TutorWebActivity activity;

	TutorWebSubmitHandler(TutorWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = (String)msg.obj;
		
		if(result.equals("0")){
			activity.showToast("提交失败,请稍后重试!");
		}else if(result.equals("1")){
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

	}
}
