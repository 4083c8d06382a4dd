/*
 * Applies comment playback positions posted by CommentProgressTask to the comment seek bar on the
 * handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class LectureProgressHandler2 extends Handler{

	final ListenLectureActivity activity;
	LectureProgressHandler2(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		// arg2 is the position in milliseconds, matching the bar's maximum set to the duration.
		int tmp = msg.arg2;
		activity.commentSeekBar.setProgress(tmp);	
		activity.commentSeekBar.setText(tmp);
	}
}
