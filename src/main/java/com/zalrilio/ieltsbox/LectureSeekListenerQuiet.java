/*
 * Seeks the shared player to a user-chosen seek bar position, like LectureSeekListener but without
 * logging.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;

class LectureSeekListenerQuiet implements SeekBar.OnSeekBarChangeListener{
	
	final ListenLectureActivity activity;
	
	LectureSeekListenerQuiet(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only user drags seek; progress set by the handlers is ignored, and nothing happens when
		// no player exists.
		if(fromUser && activity.lecturePlayer != null) {
			activity.showLoadingDialog();
			activity.lecturePlayer.seekTo(progress);
			activity.dismissLoadingDialog();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
