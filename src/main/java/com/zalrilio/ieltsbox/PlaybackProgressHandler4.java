/*
 * Applies progress updates from the playback timer on the handler's looper thread: arg1 carries
 * the position and arg2 the duration in milliseconds, which set the seek bar's value and range and
 * the mm:ss label.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class PlaybackProgressHandler4 extends Handler {
	final TeacherCommentActivity activity;

	PlaybackProgressHandler4(TeacherCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int position = msg.arg1;
		int duration = msg.arg2;
		// 设置进度条最大值
		activity.seekBar.setMax(duration);
		// 设置进度条当前值
		activity.seekBar.setProgress(position);
		// 动态改变时间显示
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String time = sdf.format(position);
		activity.seekBarTimeView.setText(time);
	}

}
