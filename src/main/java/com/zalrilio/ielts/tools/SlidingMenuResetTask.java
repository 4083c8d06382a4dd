/*
 * Runnable that clears the given SlidingMenu's busy flag when it runs.
 */
package com.zalrilio.ielts.tools;

class SlidingMenuResetTask implements Runnable {

	final SlidingMenu menu;

	SlidingMenuResetTask(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		menu.busy = false;
	}
}
