package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalrilio.ielts.bean.Record;

import java.io.IOException;

/**
 * Plays the local mp3 of the Record in the clicked icon's tag. It toggles the one mediaPlayer of
 * MyOfflineActivity, as QuestionPlayClickListener does on the offline answer screen.
 */
class OfflinePlayClickListener implements View.OnClickListener {
	final MyOfflineActivity activity;

	OfflinePlayClickListener(MyOfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Record record = (Record) view.getTag();
		String url = record.getAnswer();
		final ImageView icon = (ImageView) view;
		Log.i("mp3url", url);
		if (activity.mediaPlayer == null) {
			activity.mediaPlayer = new MediaPlayer();
			icon.setImageResource(R.drawable.stop2x);
			try {
				activity.mediaPlayer.setDataSource(url);
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					icon.setImageResource(R.drawable.playing2x);
				}
			});
		} else {
			// A tap on a live player stops, releases and drops it.
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.stop();
			}
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
			icon.setImageResource(R.drawable.playing2x);
		}
	}
}
