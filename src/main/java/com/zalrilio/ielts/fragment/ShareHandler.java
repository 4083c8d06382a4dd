/*
 * Uses the same message mapping as SettingShareHandler, but for any BaseFragment. A what of 0, 1
 * or 2 logs and toasts cancelled, succeeded or failed, and other values are ignored.
 */
package com.zalrilio.ielts.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ShareHandler extends Handler {
	final BaseFragment fragment;

	ShareHandler(BaseFragment owner) {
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
