/*
 * Seeks the comment player when the user drags the listen seek bar; the fromUser check skips
 * progress set in code, such as by the playback progress handler.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class SeekBarListener implements OnSeekBarChangeListener {

	final RecordofAnswerActivity activity;

	SeekBarListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// When commentPlayer is null, drags do nothing.
		if (fromUser && activity.commentPlayer != null) {
			activity.showLoadingDialog();
			activity.commentPlayer.seekTo(progress);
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
