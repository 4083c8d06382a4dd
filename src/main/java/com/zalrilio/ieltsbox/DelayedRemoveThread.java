/*
 * On a background thread, waits two seconds after a picture is removed, then removes the entry at
 * the same position from photoFiles.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class DelayedRemoveThread extends Thread {
	final ImageRemoveListener owner;
	private final int position;

	DelayedRemoveThread(ImageRemoveListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void run() {
		super.run();
		// An interrupt during the wait skips the removal.
		try {
			sleep(2000);	
			owner.activity.photoFiles.remove(position);
			Log.i("size", owner.activity.picBitmaps.size()+"..." + owner.activity.photoFiles.size());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
