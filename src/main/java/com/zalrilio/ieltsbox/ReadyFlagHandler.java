/*
 * Any message sets DetailsEssenceActivity's picSaving flag to true; the message content is
 * ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ReadyFlagHandler extends Handler {
		final DetailsEssenceActivity activity;

		ReadyFlagHandler(DetailsEssenceActivity activity) {
			this.activity = activity;
		}
		
		@Override  
		public void handleMessage(Message msg) {  
		    super.handleMessage(msg);  
		    activity.picSaving = true;
		}
	}
