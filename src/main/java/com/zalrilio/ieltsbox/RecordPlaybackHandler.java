/*
 * Moves the seek bar to match playback. The position in ms is scaled into the bar's range, while
 * the label shows the raw position.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RecordPlaybackHandler extends Handler {
	
	final LocationRecordofAnswer answer;
	
	RecordPlaybackHandler(LocationRecordofAnswer answer){		
		this.answer=answer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);						
        int duration = answer.mediaPlayer.getDuration();
        int position = answer.mediaPlayer.getCurrentPosition();
        Log.i("duration + currentposition", String.valueOf(duration)+"..."+String.valueOf(position));
        // Scales the position into the bar's range: with max 100, position 30000 and duration
        // 120000, the result is 100 × 30000 / 120000 = 25.
        duration = answer.seekBar.getMax() * position / duration;                        
        answer.seekBar.setProgress(duration);
        answer.seekBar.setText(position);
	}
}
