/*
 * Runs the lecture screen's picture refresh on the looper this handler was created on, so a sender
 * on any thread can request it.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	   final ListenLectureActivity activity;
	   
	   RefreshHandler2(ListenLectureActivity activity){
		   this.activity=activity;
	   }
	   
    /**
     * Any message, whatever its content, triggers refreshPictureViews.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.refreshPictureViews();
    }
};
