/*
 * Removes an attached picture when its view is clicked. The view's tag is the index into
 * picBitmaps; that bitmap is recycled and dropped from the list, and its view is removed before
 * the views are refreshed.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

class ImageRemoveListener implements View.OnClickListener {
	final DetailsEssenceActivity activity;

	ImageRemoveListener(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		Log.i("click", "click:" + position);
		((Bitmap) activity.picBitmaps.get(position)).recycle();
		System.gc();
		activity.picBitmaps.remove(position);
		activity.topPicLayout.removeView(v);
		activity.refreshPicViews();
		// photoFiles is trimmed at the same index only after the two-second delay, on
		// DelayedRemoveThread.
		DelayedRemoveThread removeThread = new DelayedRemoveThread(ImageRemoveListener.this, position);
		removeThread.start();
		Log.i("size", activity.picBitmaps.size()+"..." +activity.picSaving + activity.photoFiles.size());
	}
}
