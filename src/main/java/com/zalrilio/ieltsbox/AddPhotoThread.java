package com.zalrilio.ieltsbox;

/**
 * Waits a moment so the keyboard can close, then asks photoHandler to toggle the add panel.
 */
class AddPhotoThread extends Thread {
	final DetailsEssenceActivity activity;

	AddPhotoThread(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.photoHandler.sendEmptyMessage(0);
	}
}
