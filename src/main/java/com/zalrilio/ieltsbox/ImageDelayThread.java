/*
 * Sleeps 1 s on a background thread, then sends an empty message with what 0 to the owner's
 * scaleHandler; an interrupt skips the send.
 */
package com.zalrilio.ieltsbox;

class ImageDelayThread extends Thread {
	final ImageClickListener clickListener;
	ImageDelayThread(ImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {

		super.run();

		try {
			sleep(1000);
			// 延迟1s
			clickListener.owner.scaleHandler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
