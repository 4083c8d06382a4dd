/*
 * Scrolls the owner's scrollView to its bottom with fullScroll(FOCUS_DOWN).
 */
package com.zalrilio.ieltsbox;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final MsgDetailsActivity owner;
	ScrollToBottomRunnable(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
