/*
 * Shows a toast for a share result chosen by msg.arg1: 1 for success, 2 for failure and 3 for
 * cancel; any other arg1 shows nothing.
 */
package com.zalrilio.ielts.fragment;

import android.os.Handler;
import android.os.Message;

class ShareMessageHandler extends Handler {
	final BaseFragment fragment;
	
	ShareMessageHandler(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.arg1 == 1){
			fragment.showToast("分享成功");
		}
		if(msg.arg1 == 2){
			fragment.showToast("分享失败");
		}
		if(msg.arg1 == 3){
			fragment.showToast("分享取消");
		}
	}

}
