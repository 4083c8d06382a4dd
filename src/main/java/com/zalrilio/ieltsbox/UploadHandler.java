package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

/**
 * Posts the comment on the UI thread once CommentUploadThread has seen every picture saved.
 */
class UploadHandler extends Handler {
	final RecordofAnswerActivity activity;

	UploadHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.postCommentWithImages();
	}
}
