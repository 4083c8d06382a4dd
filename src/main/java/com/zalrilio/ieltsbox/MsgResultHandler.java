/*
 * Reacts to a result code in msg.what: -6, -3 and -2 each refresh the owner's views, 3 sends a
 * message with arg1 -2 to playCountHandler, and other codes are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class MsgResultHandler extends Handler {
	final MsgDetailsActivity owner;
	MsgResultHandler(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case -6:
			
			owner.refreshViews();
			break;
		case -3:
			
			owner.refreshViews();
			break;
		case -2:
			
			owner.refreshViews();
			break;
		case 3:
				// 发送消息到播放语音计数处理
			Message msgs = new Message();
			msgs.arg1 = -2;
			owner.playCountHandler.sendMessage(msgs);
			break;
		}

	}
}
