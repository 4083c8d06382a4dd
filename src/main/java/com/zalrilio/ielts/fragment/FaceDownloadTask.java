package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.zalrilio.ielts.tools.FileDownloader;

/**
 * Downloads the avatar url into the notes directory as <mid>.jpg, the path downloadFace keeps
 * in facePath. It runs on its own thread.
 */
class FaceDownloadTask implements Runnable {
	final BaseFragment fragment;
	final String url;
	final String dir;
	final String fileName;

	FaceDownloadTask(BaseFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
		// Read here, on the caller's thread.
		this.dir = fragment.getNotesPath();
		this.fileName = fragment.getMid() + ".jpg";
	}

	@Override
	public void run() {
		int result = new FileDownloader().download(url, dir, fileName);
		Log.i("facedownload", url + "..." + result);
	}
}
