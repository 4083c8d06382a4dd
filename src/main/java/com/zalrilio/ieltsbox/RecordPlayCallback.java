/*
 * Handles the listenrecord reply and drives the activity's single MediaPlayer. A ret of 0 closes
 * the dialog. It then shows a confirm dialog and resets the icon when errorcode is "88888", and
 * otherwise toasts the message. A ret of 1 stores mp3url and either creates a player that streams
 * and starts once prepared, or stops and frees an existing one. Errors, completion and IO failures
 * release the player, null the shared field and restore playing2x.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RecordPlayCallback extends TextHttpResponseHandler {
	
	final RecordPlayClickListener3 owner;

	RecordPlayCallback(RecordPlayClickListener3 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			// retinfo is read before ret is checked, so a reply without it throws and neither
			// branch runs.
			JSONObject retInfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				owner.activity.dismissLoadingDialog();
				String errorMsg = retInfo.getString("errormsg");
				if(retInfo.getString("errorcode").equals("88888")){
					owner.activity.showConfirmDialog(errorMsg);
					owner.activity.playIcon
					.setImageResource(R.drawable.playing2x);
				}else {
					owner.activity.showToast(retInfo.getString("errormsg"));
				}
				
			}
			if (ret == 1) {
				owner.activity.mediaUrl = retInfo.getString("mp3url");
				
				owner.activity.dismissLoadingDialog();

				// 播放mp3
				Log.i("mp3url", owner.activity.mediaUrl);

				// A null mediaPlayer is the idle state. The icon switches to stop2x before
				// preparation begins.
				if (owner.activity.mediaPlayer == null) {
					owner.activity.playIcon
							.setImageResource(R.drawable.stop2x);

					owner.activity.mediaPlayer = new MediaPlayer();
					owner.activity.mediaPlayer.reset();
					owner.activity.mediaPlayer
							.setDataSource(owner.activity.mediaUrl);
					owner.activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start(); // 开始播放
						}
					});
					owner.activity.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						// The failed player is released, but the shared field is cleared only if
						// it still points to this player, so a newer player is not dropped.
						// Returning true marks the error as handled, so MediaPlayer does not go on
						// to call the completion listener.
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							mp.release();
							if (owner.activity.mediaPlayer == mp) {
								owner.activity.mediaPlayer = null;
							}
							owner.activity.playIcon
									.setImageResource(R.drawable.playing2x);
							return true;
						}
					});
					// prepareAsync() returns at once; playback starts when the stream is ready.
					owner.activity.mediaPlayer.prepareAsync(); // 准备播放

				} else {
					owner.activity.playIcon
							.setImageResource(R.drawable.playing2x);
					owner.activity.mediaPlayer.stop();
					owner.activity.mediaPlayer.release();
					owner.activity.mediaPlayer = null;
				}
				// After the else branch the field is null and this sets playing2x again. After the
				// create branch the field is non-null and nothing changes.
				if (owner.activity.mediaPlayer == null) {
					owner.activity.playIcon
							.setImageResource(R.drawable.playing2x);
				}
				// Only a newly created player gets the completion listener, which frees it when
				// the stream ends.
				if (owner.activity.mediaPlayer != null) {
					owner.activity.mediaPlayer.setOnCompletionListener(new RecordCompletionListener3(this));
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
			// Here IOException can only come from setDataSource, after the player was created, so
			// the field is non-null when it is released.
			owner.activity.mediaPlayer.release();
			owner.activity.mediaPlayer = null;
			owner.activity.playIcon
					.setImageResource(R.drawable.playing2x);
		}
	};
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// A network failure leaves no player behind, so only the dialog and the icon need
		// resetting.
		owner.activity.showToast("网络错误,请稍后重试");
		owner.activity.dismissLoadingDialog();
		owner.activity.playIcon.setImageResource(R.drawable.playing2x);
	};

	@Override
	public void onFinish() {
		super.onFinish();

	}

}
