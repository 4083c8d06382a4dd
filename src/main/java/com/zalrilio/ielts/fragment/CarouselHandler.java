/*
 * Advances the fragment's image flipper by one page on each message whose what is 0, highlights
 * the matching dot, and posts the auto-scroll task again 3000 ms later.
 */
package com.zalrilio.ielts.fragment;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
	final GuessFragment fragment;
	
	CarouselHandler(GuessFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			int displayedChild = fragment.viewFlipper.getDisplayedChild();
			// ViewFlipper wraps past its last child back to 0, and the modulo keeps the dot in
			// step: with 3 pages and child 2 shown, (2+1)%3 gives dot 0.
			fragment.viewFlipper.setDisplayedChild(displayedChild + 1);

			fragment.selectDot((displayedChild + 1) % fragment.pageItems.size());

			// 如果需要循环自动显示，则重新发送消息触发，在一定间隔后执行Handler
			fragment.handler2.postDelayed(fragment.autoScrollTask, 3000);
			break;
		default:
			break;
		}
	}

}
