/*
 * Handles the server reply that supplies the mp3 address for a recommended answer, and drives the
 * activity's MediaPlayer. On ret 1 it toggles playback: with no player it prepares a new one
 * asynchronously, and otherwise it stops and releases the existing one. A new player gets
 * AudioCompletionListener2, so it is freed when the audio ends. Failure shows a toast and, like
 * onFinish, clears isReady.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendAudioCallback extends TextHttpResponseHandler {

	final RecommendActivity activity;

	RecommendAudioCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.dismissLoadingDialog();
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.mp3Url = retinfo.getString("mp3url");
				activity.dismissLoadingDialog();
				Log.i("mp3url", activity.mp3Url);
				// Each reply toggles: with no player it builds one and plays; otherwise it stops
				// and clears it. The source is prepared in the background and plays once ready.
				if (activity.mediaPlayer == null) {

					activity.playIcon.setImageResource(R.drawable.stop2x);
					activity.mediaPlayer = new MediaPlayer();
					activity.mediaPlayer.reset();
					activity.mediaPlayer.setDataSource(activity.mp3Url);
					activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// The identity check means a prepare that finishes after its player
							// was stopped or replaced starts nothing; only the current player
							// plays.
							if (mp == activity.mediaPlayer) {
								mp.start();
							}
						}
					});
					activity.mediaPlayer.prepareAsync();
				} else {
					activity.playIcon.setImageResource(R.drawable.playing2x);
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
				}
				// This check repeats the icon reset for the stop branch; after the start branch
				// mediaPlayer is non-null, so the check is skipped.
				if (activity.mediaPlayer == null) {
					activity.playIcon.setImageResource(R.drawable.playing2x);
				}
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer
							.setOnCompletionListener(new AudioCompletionListener2(this));
				}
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
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.showToast("网络错误");
		activity.dismissLoadingDialog();
		activity.isReady = false;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.isReady = false;
	}

}
