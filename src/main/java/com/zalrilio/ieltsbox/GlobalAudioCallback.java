/*
 * Handles the reply that supplies the review's audio URL and drives the comment screen's shared
 * MediaPlayer: with no player yet it creates one and prepares mp3url asynchronously, otherwise it
 * toggles pause and resume. Each reply with a ret of 1 also attaches the completion listener and
 * replaces the progress Timer with a fresh PlaybackProgressTask3, whose messages feed the seek
 * bar. The loading dialog is dismissed after both success and failure replies.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class GlobalAudioCallback extends TextHttpResponseHandler {
	final TeacherCommentActivity activity;

	GlobalAudioCallback(TeacherCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("globalaudiourl", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			int retNum = jsonObj.getInt("ret");
			JSONObject retinfo = jsonObj.getJSONObject("retinfo");

			if (retNum == 0) {
				String errormsg = retinfo.getString("errormsg");
				activity.showToast(errormsg);
			}
			if (retNum == 1) {
				String audioUrl = retinfo.getString("mp3url");
				// 第一次点击播放音频，再次点击则暂停或继续
				if (activity.mediaPlayer == null) {
					activity.playButton.setImageResource(R.drawable.listening_pause);
					activity.mediaPlayer = new MediaPlayer();
					// started stays false if setDataSource or an earlier step throws, so the
					// finally block releases the half-built player and restores the play icon
					// before the exception reaches the catches below.
					boolean started = false;
					try {
						activity.mediaPlayer.reset();
						activity.mediaPlayer.setDataSource(audioUrl);
						// 异步初始化mediaPlayer对象，准备好后直接播放音频
						activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// Only the player that is still the activity's current one is
								// started; one released and replaced before preparation finished
								// is left alone.
								if (mp == activity.mediaPlayer) {
									mp.start();
								}
							}
						});
						activity.mediaPlayer.prepareAsync();
						started = true;
					} finally {
						if (!started) {
							activity.mediaPlayer.release();
							activity.mediaPlayer = null;
							activity.playButton.setImageResource(R.drawable.listening_play2x);
						}
					}
				} else {
					if (activity.mediaPlayer.isPlaying()) {
						activity.mediaPlayer.pause();
						activity.playButton.setImageResource(R.drawable.listening_play2x);
					} else {
						activity.mediaPlayer.start();
						activity.playButton.setImageResource(R.drawable.listening_pause);
					}
				}
				// 监听音频播放完的代码
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer
							.setOnCompletionListener(new AudioCompletionListener3(
									this));
				}
				// 停止之前的进度计时器
				if (activity.progressTimer != null) {
					activity.progressTimer.cancel();
				}
				activity.progressTimer = new Timer();
				activity.progressTimerTask = new PlaybackProgressTask3(this);
				// Zero delay and a 1000 ms period post a progress update at once and then every
				// second.
				activity.progressTimer.schedule(activity.progressTimerTask, 0, 1000);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
