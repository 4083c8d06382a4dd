/*
 * On each timer tick, reads the player's current position and duration and sends them as arg1 and
 * arg2 to the activity's playHandler.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

class PlaybackProgressTask2 extends TimerTask {

	   final InvateTeacherActivity activity;
	
	   PlaybackProgressTask2(InvateTeacherActivity activity){
		   this.activity=activity;
	   }
	   
	public void run() {

		int i = activity.player.getCurrentPosition();
		int j = activity.player.getDuration();
		Message msg = new Message();
		msg.arg1 = i;
		msg.arg2 = j;
		activity.playHandler.sendMessage(msg);
	}
}
