/*
 * Seeks the player when the user drags the seek bar and shows the new position as mm:ss; changes
 * made in code and the touch start and stop events are ignored.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

	   final InvateTeacherActivity activity;
	
	   PlaybackSeekListener(InvateTeacherActivity activity){
		   this.activity=activity;
	   }
	
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			if (activity.player != null) {
				// progress is used directly as milliseconds, which fits the progress handler
				// setting the bar's max to the player's duration.
				activity.player.seekTo(progress);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String timeString = simpleDateFormat.format(progress);
				activity.timeText.setText(timeString);
			}
		}
	}

}
