/*
 * Lets the user drag the seek bar to move the comment screen's audio and shows the new position as
 * minutes and seconds.
 */
package com.zalrilio.ieltsbox;

import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final TeacherCommentActivity activity;

	AudioSeekBarListener(TeacherCommentActivity activity) {
		super();
		this.activity = activity;
	}

	// 进度改变时触发，用户拖动时跳转播放位置
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by code, such as the timer's updates, is skipped here, so only user drags
		// seek.
		if (fromUser) {
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.seekTo(progress);
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
				// In UTC the millisecond offset is not shifted by the local zone, so 65000 shows
				// as 01:05.
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				String time = sdf.format(progress);
				activity.seekBarTimeView.setText(time);
			}
		}
	}

	// 开始拖动进度条时触发
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	// 停止拖动进度条时触发
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
