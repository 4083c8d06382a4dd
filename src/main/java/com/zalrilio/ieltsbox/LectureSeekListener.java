/*
 * Seeks the shared player when the user drags a seek bar, logging every progress change whether it
 * comes from the user or from code.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.SeekBar;

class LectureSeekListener implements SeekBar.OnSeekBarChangeListener{

    final ListenLectureActivity activity;
    LectureSeekListener(ListenLectureActivity targetActivity) {
        activity = targetActivity;
    }
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		Log.i(".....", "............. " + progress);
		// Programmatic updates from the progress handlers arrive with fromUser false, so they
		// never cause a seek back.
		if(fromUser && activity.lecturePlayer != null) {
			activity.showLoadingDialog();
			// Progress is a position in milliseconds because the progress tasks set the bar's
			// maximum to the duration.
			activity.lecturePlayer.seekTo(progress);
			activity.dismissLoadingDialog();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
				
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
