/*
 * Turns share results posted as messages into log lines and toasts on SettingFragment. A what of 0
 * means the share was cancelled, 1 that it succeeded and 2 that it failed. Other what values do
 * nothing.
 */
package com.zalrilio.ielts.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SettingShareHandler extends Handler {
	final SettingFragment fragment;

	SettingShareHandler(SettingFragment owner) {
		fragment = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 0) {
			Log.i("share", "分享被取消");
			fragment.showToast("分享被取消");
		} else if (msg.what == 1) {
			Log.i("share", "分享成功");
			fragment.showToast("分享成功");
		} else if (msg.what == 2) {
			Log.i("share", "分享失败");
			fragment.showToast("分享失败");
		}
	}
}
