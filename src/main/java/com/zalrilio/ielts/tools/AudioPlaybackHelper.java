package com.zalrilio.ielts.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrilio.ieltsbox.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Plays one audio URL into a seek bar (milliseconds) and a time text ("mm:ss"); dragging the bar
 * seeks. The caller sets the play button's icon on start and pause; at the end it gets
 * listening_play2x back and the bar and text go back to 0.
 */
public class AudioPlaybackHelper {

	private SeekBar seekBar;
	private TextView timeText;
	private ImageView playButton;
	private String audioUrl;
	private MediaPlayer player;
	private boolean prepared;
	private Handler handler = new Handler();

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (player != null && prepared) {
				showPosition(player.getCurrentPosition());
				handler.postDelayed(this, 500);
			}
		}
	};

	public AudioPlaybackHelper(SeekBar seekBar, TextView timeText, ImageView playButton) {
		this.seekBar = seekBar;
		this.timeText = timeText;
		this.playButton = playButton;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser && player != null && prepared) {
					player.seekTo(progress);
					showPosition(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * The first start streams the URL and plays once it is ready; later ones resume.
	 */
	public void start() {
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				player.setDataSource(audioUrl);
			} catch (IOException e) {
				e.printStackTrace();
				stop();
				return;
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					seekBar.setMax(mp.getDuration());
					mp.start();
					handler.post(progressTask);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stop();
					return true;
				}
			});
			player.prepareAsync();
		} else if (prepared) {
			player.start();
			handler.post(progressTask);
		}
	}

	public void pause() {
		if (player != null && prepared) {
			player.pause();
		}
		handler.removeCallbacks(progressTask);
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	/**
	 * Ends the playback; a later start streams the URL again.
	 */
	public void stop() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		showPosition(0);
		playButton.setImageResource(R.drawable.listening_play2x);
	}

	private void showPosition(int position) {
		seekBar.setProgress(position);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeText.setText(format.format(position));
	}
}
