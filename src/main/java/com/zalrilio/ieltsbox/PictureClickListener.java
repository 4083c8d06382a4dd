package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

/**
 * Tapping a composer thumbnail (tag = its index in bitmapList) removes that picture and its file.
 */
class PictureClickListener implements View.OnClickListener {
	final RecordofAnswerActivity activity;

	PictureClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int position = (Integer) v.getTag();
		Log.i("click", "click:" + position);
		activity.bitmapList.remove(position);
		if (position < activity.pictureList.size()) {
			activity.pictureList.remove(position);
		}
		activity.refreshPictureViews();
	}
}
