package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows or hides the add panel (record or photo) of the comment composer, once the keyboard has
 * been hidden by AddPhotoThread's caller.
 */
class PhotoHandler extends Handler {
	final DetailsEssenceActivity activity;

	PhotoHandler(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.picLayout.getVisibility() == View.VISIBLE)
			activity.picLayout.setVisibility(View.GONE);
		else
			activity.picLayout.setVisibility(View.VISIBLE);
	}
}
