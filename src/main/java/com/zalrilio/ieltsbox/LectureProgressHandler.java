/*
 * Moves the lecture seek bar to the message's arg2 and passes arg2 to its setText as well; arg1 is
 * only logged.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LectureProgressHandler extends Handler {

	   final ListenLectureActivity activity;
	
	   LectureProgressHandler(ListenLectureActivity activity){
		   this.activity=activity;
	   }
	
	   public void handleMessage(Message msg) {
	       int i = msg.arg1;
	       int j = msg.arg2;
	       Log.i("miaoshu", "i:"+i+","+j);

	    	   activity.lectureSeekBar.setProgress(j);
	    	   activity.lectureSeekBar.setText(j);
	   }
}
