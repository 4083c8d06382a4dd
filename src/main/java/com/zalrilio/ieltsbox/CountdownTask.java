/*
 * A timer task: on each run it decrements FindPasswordActivity's shared countdown on the Timer
 * thread, then posts the new value as arg1 to countdownHandler for the UI update.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
	 final SmsResultHandler handler;

	CountdownTask(SmsResultHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	   public void run() {
    				// The activity is reached through the SmsResultHandler that created this task.
    				handler.activity.countdown--;
        	    	 Message mes = new Message();
        	    	 mes.arg1 = handler.activity.countdown;
        	    	 handler.activity.countdownHandler.sendMessage(mes);
		     }
}
