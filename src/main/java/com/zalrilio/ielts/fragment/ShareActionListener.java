/*
 * Forwards the share platform's callbacks to the fragment's handler as empty messages: what 0 for
 * cancel, 1 for success and 2 for error. Each is also logged under the "share1" tag, and the error
 * log adds the throwable's message.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final BaseFragment fragment;

	ShareActionListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("share1", "分享被取消");
		fragment.handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		Log.i("share1", "分享成功");
		fragment.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i("share1", "分享失败" + t.getMessage());
		fragment.handler.sendEmptyMessage(2);
	}

}
