package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class LectureCompletionListener implements MediaPlayer.OnCompletionListener {

	final ListenLectureActivity activity;
	LectureCompletionListener(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback end is handled entirely by the activity's stopPlayingRecording.
		activity.stopPlayingRecording();
	}
}
