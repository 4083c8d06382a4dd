package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "listenrecord" reply of RecordofAnswerActivity: plays retinfo.mp3url in
 * commentPlayer, the screen's main player, and moves recordSeekBar once a second (in seconds,
 * through RecordProgressHandler3).
 */
class ListenRecordResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;

	ListenRecordResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("listenrecord", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
				activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
			}
			if (ret == 1) {
				String url = retinfo.getString("mp3url");
				// A player left from an earlier tap is dropped; only one plays at a time.
				if (activity.commentPlayer != null) {
					activity.commentPlayer.release();
				}
				final MediaPlayer player = new MediaPlayer();
				activity.commentPlayer = player;
				player.setDataSource(url);
				// The stream is prepared in the background; playback and the ticks start once it is ready.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// A player dropped while it was preparing is not started.
						if (activity.commentPlayer != player) {
							player.release();
							return;
						}
						player.start();
						activity.recordSeekBar.setMax(player.getDuration() / 1000);
						final Handler progressHandler = new RecordProgressHandler3(activity);
						if (activity.timer != null) {
							activity.timer.cancel();
						}
						activity.timer = new Timer();
						activity.timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Stops ticking once the player is stopped or replaced.
								if (activity.commentPlayer != player) {
									cancel();
									return;
								}
								Message msg = new Message();
								msg.arg1 = player.getCurrentPosition() / 1000;
								progressHandler.sendMessage(msg);
							}
						}, 0, 1000);
					}
				});
				player.prepareAsync();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						activity.commentPlayer = null;
						activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
						activity.recordSeekBar.setProgress(0);
						activity.recordSeekBar.setText(0);
					}
				});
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
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
