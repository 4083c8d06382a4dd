/*
 * Scales the activity's bitmap off the UI thread and, only when scaling yields a non-null bitmap,
 * sends message 0 to the activity's handler.
 */
package com.zalrilio.ieltsbox;

class ImageLoadThread extends Thread {
	final ImageViewActivity activity;

	ImageLoadThread(ImageViewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		activity.loadedBitmap = activity.scaleBitmap(activity.bitmap);
		if (activity.loadedBitmap != null) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
