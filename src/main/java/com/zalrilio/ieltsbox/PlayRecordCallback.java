/*
 * Handles the listenrecord reply sent by PlayRecordClickListener. On ret 1, mp3url starts playback
 * in a new MediaPlayer when the activity has none; when one exists, that player is stopped and
 * released instead, so each reply toggles playback. On ret 0, the server's error message is shown
 * and ybLayout is revealed. The playing flag set by the click listener is cleared on failure and
 * in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PlayRecordCallback extends TextHttpResponseHandler {

	final PlayRecordClickListener listener;

	PlayRecordCallback(PlayRecordClickListener playrecordclicklistener) {
		listener = playrecordclicklistener;
	}

	//网络成功时,调用此函数
	public void onSuccess(int statusCode, Header[] headers, String s) {
		try {
			JSONObject jsonobject = new JSONObject(s);
			JSONObject jsonobject1 = jsonobject
					.getJSONObject("retinfo");
			int i = jsonobject.getInt("ret");
			if (i == 0) {
				listener.activity.dismissLoadingDialog();
				listener.activity.showToast(jsonobject1.getString("errormsg"));
				listener.activity.ybLayout.setVisibility(View.VISIBLE);
			}
			//ret==1表示正常
			if (i == 1) {
				//得到mp3url
				listener.activity.mp3Url = jsonobject1.getString("mp3url");
				listener.activity.dismissLoadingDialog();
				Log.i("mp3url", listener.activity.mp3Url);
				//播放
				if (listener.activity.player == null) {
					listener.activity.playButton
							.setImageResource(R.drawable.stop2x);
					listener.activity.player = new MediaPlayer();
					listener.activity.player.reset();
					listener.activity.player.setDataSource(listener.activity.mp3Url);
					// prepareAsync returns at once, and playback starts only when preparation
					// finishes. It starts only if the prepared player is still the activity's
					// current one; a player that has since been replaced is released.
					listener.activity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							if (mp == listener.activity.player) {
								mp.start();
							} else {
								mp.release();
							}
						}
					});
					listener.activity.player.prepareAsync();
				} else {
					listener.activity.playButton
							.setImageResource(R.drawable.playing2x);
					listener.activity.player.stop();
					listener.activity.player.release();
					listener.activity.player = null;
				}
				// This runs after both branches. After the stop branch player is null, so the
				// button shows the playing icon again.
				if (listener.activity.player == null) {
					listener.activity.playButton
							.setImageResource(R.drawable.playing2x);
				}
				// The completion listener is attached only to a newly created player, after
				// prepareAsync().
				if (listener.activity.player != null) {
					listener.activity.player
							.setOnCompletionListener(new PlayCompletionListener(
									this));
				}
			}
		} catch (JSONException e) {
			// If setDataSource or prepareAsync throws, player stays assigned but not started, so the
			// next successful response takes the stop branch.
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

	
	//网络不成功时调用
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// onFinish runs after this as well, so playing is cleared twice on a network failure.
		listener.activity.showToast("网络错误,请稍后重试");
		listener.activity.dismissLoadingDialog();
		listener.activity.playing = false;
	}

	/**
	 * Clears playing after super.onFinish() has run.
	 */
	public void onFinish() {
		super.onFinish();
		listener.activity.playing = false;
	}
}
