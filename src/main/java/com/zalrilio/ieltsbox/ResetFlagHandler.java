/*
 * Any message clears the home page's exitPending flag; the message content is ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ResetFlagHandler extends Handler {

	   final HomePageActivity activity;
	
	   ResetFlagHandler(HomePageActivity activity){
		   this.activity=activity;
	   }
	
	
   public void handleMessage(Message msg) {
       super.handleMessage(msg);
       activity.exitPending = false;
   }
};
