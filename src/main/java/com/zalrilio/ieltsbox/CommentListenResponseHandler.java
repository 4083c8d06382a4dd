/*
 * Turns the JSON reply for a recording's audio URL into playback in RecordofAnswerActivity's
 * comment composer, sharing commentPlayer, commentTimerTask, commentSeekBar and commentPlayButton
 * with that activity. Each reply makes a fresh MediaPlayer and stores it in commentPlayer, and
 * every later callback compares commentPlayer with its own player to know whether it is still
 * current. Progress is kept in whole seconds: setMax takes the duration / 1000, and each timer
 * tick posts getCurrentPosition() / 1000 to uiHandler rather than changing the seek bar from the
 * Timer thread.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "listenrecord" reply asked from the comment composer: plays retinfo.mp3url in
 * commentPlayer and moves commentSeekBar once a second through commentTimerTask.
 */
class CommentListenResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;

	CommentListenResponseHandler(RecordofAnswerActivity activity) {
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
			}
			if (ret == 1) {
				String url = retinfo.getString("mp3url");
				// Once commentPlayer points at the new player below, the old player's timer task
				// and prepare callback find a mismatch and stop.
				if (activity.commentPlayer != null) {
					activity.commentPlayer.release();
				}
				final MediaPlayer player = new MediaPlayer();
				activity.commentPlayer = player;
				player.setDataSource(url);
				// The stop icon is shown as soon as the URL is set, before the stream is ready.
				activity.commentPlayButton.setImageResource(R.drawable.comment_stop_black2x);
				activity.commentTimerTask = new TimerTask() {
					@Override
					public void run() {
						if (activity.commentPlayer != player) {
							cancel();
							return;
						}
						// For example, 12,500 ms played gives 12, the same unit as the seek bar
						// maximum set in onPrepared.
						final int seconds = player.getCurrentPosition() / 1000;
						activity.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								activity.commentSeekBar.setProgress(seconds);
								activity.commentSeekBar.setText(seconds);
							}
						});
					}
				};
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
						activity.commentSeekBar.setMax(player.getDuration() / 1000);
						// Each playback gets its own Timer. Its task cancels itself once
						// commentPlayer no longer matches, or is cancelled on completion.
						new Timer().schedule(activity.commentTimerTask, 0, 1000);
					}
				});
				player.prepareAsync();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// Setting commentPlayer to null here, rather than to another player, makes
						// the next reply skip the release step.
						activity.commentPlayer = null;
						activity.commentTimerTask.cancel();
						activity.commentSeekBar.setProgress(0);
						activity.commentSeekBar.setText(0);
						activity.commentPlayButton.setImageResource(R.drawable.comment_play2x);
					}
				});
			}
		} catch (JSONException e) {
			// Every failure caught here is only logged and no toast is shown.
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
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish runs after either outcome, so the loading dialog opened before the request
		// closes.
		activity.dismissLoadingDialog();
	}
}
