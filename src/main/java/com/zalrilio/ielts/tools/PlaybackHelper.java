package com.zalrilio.ielts.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.zalrilio.ieltsbox.R;

import java.io.IOException;

/**
 * The one player of the lists' records: it streams one URL at a time. The play icon shows stop2x
 * while its record plays and playing2x again when it ends or is stopped.
 */
public class PlaybackHelper {

	private static MediaPlayer player;

	private static ImageView playingIcon;

	/**
	 * Stops what plays, then streams url; the icon shows stop2x until the record ends, fails or is
	 * stopped.
	 */
	public static void playAudio(final ImageView icon, String url) {
		stopPlayback(playingIcon);
		icon.setImageResource(R.drawable.stop2x);
		final MediaPlayer mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mp.setDataSource(url);
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
			icon.setImageResource(R.drawable.playing2x);
			return;
		}
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				p.start();
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				if (player == p) {
					stopPlayback(icon);
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p, int what, int extra) {
				if (player == p) {
					stopPlayback(icon);
				}
				return true;
			}
		});
		player = mp;
		playingIcon = icon;
		mp.prepareAsync();
	}

	/**
	 * Stops what plays and gives the icon (if any) its play image back.
	 */
	public static void stopPlayback(ImageView icon) {
		release();
		if (icon != null) {
			icon.setImageResource(R.drawable.playing2x);
		}
	}

	/**
	 * Stops the record that plays (recordId is the one the caller last started, or null).
	 */
	public static void stopPlayback(String recordId, Context context) {
		release();
	}

	private static void release() {
		if (player != null) {
			player.release();
			player = null;
			playingIcon = null;
		}
	}
}
