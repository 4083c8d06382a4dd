/*
 * Handles the server reply for a high-score recording's audio and toggles playback. With ret 1 an
 * mp3url arrives; if activity.mediaPlayer is absent it is created and prepared asynchronously,
 * otherwise it is stopped and released. With ret 0 the error is shown, and code 88888 opens a
 * confirm dialog instead of a toast. Both onFailure and onFinish clear activity.isReady.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class HighScoreAudioCallback extends TextHttpResponseHandler {

	final AllHighScorerecordActivity activity;

	HighScoreAudioCallback(AllHighScorerecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		try {
			JSONObject jsonObject7 = new JSONObject(t);
			int ret = jsonObject7.getInt("ret");
			JSONObject jsonObject8 = jsonObject7.getJSONObject("retinfo");
			if (ret == 0) {
				activity.dismissLoadingDialog();
				String errorMsg = jsonObject8.getString("errormsg");
				String errorCode = jsonObject8.getString("errorcode");
				if (errorCode.equals("88888")) {
					activity.showConfirmDialog(errorMsg);
					activity.playButton
							.setImageResource(R.drawable.playing2x);
				} else {
					activity.showToast(jsonObject8.getString("errormsg"));
				}
			}
			if (ret == 1) {
				// mp3Url is stored before the toggle, even when this reply ends up stopping
				// playback.
				activity.mp3Url = jsonObject8.getString("mp3url");
				activity.dismissLoadingDialog();
				Log.i("mp3url", activity.mp3Url);
				if (activity.mediaPlayer == null) {
					activity.playButton
							.setImageResource(R.drawable.stop2x);
					activity.mediaPlayer = new MediaPlayer();
					activity.mediaPlayer.reset();
					activity.mediaPlayer.setDataSource(activity.mp3Url);
					activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Starts only if this player is still the activity's current one, so a
							// prepare callback from a replaced player does nothing.
							if (mp == activity.mediaPlayer) {
								mp.start();
							}
						}
					});
					// prepareAsync returns at once; playback begins in the prepared listener
					// above.
					activity.mediaPlayer.prepareAsync();
				} else {
					activity.playButton
							.setImageResource(R.drawable.playing2x);
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
				}
				// After the toggle, a null player means playback is off, so the icon goes back to
				// the play image.
				if (activity.mediaPlayer == null) {
					activity.playButton
							.setImageResource(R.drawable.playing2x);
				}
				// Only a newly created player reaches this point, so the completion listener is
				// attached just once per player.
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer
							.setOnCompletionListener(new PlayerCompletionListener(HighScoreAudioCallback.this));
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
		// isReady is cleared on every completion, success or failure.
		activity.isReady = false;
	}
}
