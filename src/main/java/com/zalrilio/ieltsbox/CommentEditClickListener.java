package com.zalrilio.ieltsbox;

import android.view.View;

/**
 * A tap on the comment text hides the recorder and the add panel, so the keyboard has room.
 */
class CommentEditClickListener implements View.OnClickListener {
	final DetailsEssenceActivity activity;

	CommentEditClickListener(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.recordingLayout.setVisibility(View.GONE);
		activity.picLayout.setVisibility(View.GONE);
	}
}
