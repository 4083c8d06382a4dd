/*
 * Timer task that asks handler5 for a seek bar update only while a player exists, is playing, and
 * the user is not pressing the bar.
 */
package com.zalrilio.ieltsbox;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask {

	final LocationRecordofAnswer answer;
	
	RecordProgressTask(LocationRecordofAnswer answer){		
		this.answer=answer;
	}
	
	@Override
	public void run() {
		if (answer.mediaPlayer != null && answer.mediaPlayer.isPlaying() && !answer.seekBar.isPressed()) {
			answer.handler5.sendEmptyMessage(0);
		}
	}

}
