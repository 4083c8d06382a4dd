/*
 * Shows a play position on the owner's recordTime by formatting msg.arg1 with
 * ExamUtils.formatDuration. RecordClickListener2 rebinds recordTime to the tapped row.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import com.zalrilio.ielts.tools.ExamUtils;

class PlayTimeHandler extends Handler {
	final MsgDetailsActivity owner;

	PlayTimeHandler(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	// 播放时间更新处理
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// 获取播放进度
		String duration = ExamUtils.formatDuration(msg.arg1) ;
		// 更新
		owner.recordTime.setText(duration);
	}
}
