/*
 * Reacts to player state codes in message.what: -6, -2 and -3 each stop the record timer, and 3
 * sends lectureHandler a new message with arg1 -2; other codes are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class PlayerStateHandler extends Handler {

	   final ListenLectureActivity activity;
	
	   PlayerStateHandler(ListenLectureActivity activity){
		   this.activity=activity;
	   }
	
	
	public void handleMessage(Message message) {
		switch (message.what) {
		case -6:
			activity.stopRecordTimer();
			break;
		case -2:
			activity.stopRecordTimer();
			break;
		case -3:
			activity.stopRecordTimer();
			break;
		case 3:
			// 转发给 lectureHandler，arg1 为 -2
			Message msg = new Message();
			msg.arg1 = -2;
			activity.lectureHandler.sendMessage(msg);

			break;

		default:
			break;
		}
	}

};
