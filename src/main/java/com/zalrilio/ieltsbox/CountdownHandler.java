/*
 * Updates FindPasswordActivity's get-code button and seconds label each time CountdownTask posts a
 * tick. While the shared countdown field is zero or more, the button stays disabled and the label
 * shows the posted seconds. Once it drops below zero, the timer and task are cancelled, the button
 * gets its background and click listener back, and countdown is reset to 60.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler{
	 final FindPasswordActivity activity;

	CountdownHandler(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        
	        activity.timeText.setVisibility(View.VISIBLE);

	        int cc = msg.arg1;
	        
    			// The branch tests the field as it is when the message is handled, not msg.arg1.
    			// For example, a tick posting 0 shows "0 秒", and the next tick's -1 ends the
    			// countdown.
    			if (activity.countdown >= 0)
     	       {
     	    	    	activity.getCodeButton.setEnabled(false);
     	           activity.timeText.setText(cc +" 秒");
     	       }else
     	       {
     	           activity.countdownTimer.cancel();
     	           activity.countdownTask.cancel();
     	           activity.timeText.setVisibility(View.GONE);
     	           activity.getCodeButton.setEnabled(true);
     	           activity.getCodeButton.setBackgroundResource(R.drawable.getcode_bg2x);
     	           activity.getCodeButton.setOnClickListener(activity);
     	           activity.countdown = 60;
     	       }
	    }   

}
