package com.zalrilio.ieltsbox;

/**
 * Waits while a cropped picture is still being saved (its thumbnail is in bitmapList but its file
 * not yet in pictureList), then has uploadHandler post the comment.
 */
class CommentUploadThread extends Thread {
	final RecordofAnswerActivity activity;

	CommentUploadThread(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (!activity.usePictures && activity.pictureList.size() < activity.bitmapList.size()) {
				sleep(500);
			}
			activity.uploadHandler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
