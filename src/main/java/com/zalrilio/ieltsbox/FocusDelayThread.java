/*
 * Sleeps 250 ms on a background thread, then posts the owner's scrollRunnable to its mainHandler;
 * an interrupt skips the post.
 */
package com.zalrilio.ieltsbox;

class FocusDelayThread extends Thread {
	final InputFocusListener focusListener;
	FocusDelayThread(InputFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void run() {

		super.run();

		try {
			sleep(250);
			// 延迟0.25s
			focusListener.owner.mainHandler.post(focusListener.owner.scrollRunnable);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
