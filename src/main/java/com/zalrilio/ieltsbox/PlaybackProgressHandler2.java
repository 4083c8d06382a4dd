/*
 * Applies a progress message on the invite-teacher screen: arg2 becomes the seek bar's maximum,
 * and arg1 becomes its progress and the mm:ss label.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class PlaybackProgressHandler2 extends Handler {

	   final InvateTeacherActivity activity;
	
	   PlaybackProgressHandler2(InvateTeacherActivity activity){
		   this.activity=activity;
	    }
	   
	   public void handleMessage(Message msg) {
	       super.handleMessage(msg);
	       int i = msg.arg1;
	       int j = msg.arg2;
	       activity.seekBar.setMax(j);
	       activity.seekBar.setProgress(i);
	       SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
	       // UTC keeps the local offset out of the millisecond count, so 75000 shows as 01:15; an
	       // hour or more wraps, so 3600000 shows 00:00.
	       sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	       String timeString = sdf.format(i);
	       activity.timeText.setText(timeString);
	   }
}
