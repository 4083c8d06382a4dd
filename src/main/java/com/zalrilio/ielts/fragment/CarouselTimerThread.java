/*
 * Background thread that, when run, posts one immediate empty message with what 0 to the
 * fragment's handler2.
 */
package com.zalrilio.ielts.fragment;

class CarouselTimerThread extends Thread {
	final GuessFragment fragment;
	
	CarouselTimerThread(GuessFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		fragment.handler2.sendEmptyMessageDelayed(0, 0);
	}

}
