/*
 * Any message sets the lecture screen's photosUploaded flag to true; the message content is not
 * read.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ReadyFlagHandler2 extends Handler {
	   final ListenLectureActivity activity;
	   
	   ReadyFlagHandler2(ListenLectureActivity activity){
		   this.activity=activity;
	   }
	   
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.photosUploaded = true;
    }
};
