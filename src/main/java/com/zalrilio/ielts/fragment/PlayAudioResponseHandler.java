/*
 * Handles the response to a request for a recording's audio on NewshareFragment. A ret of 1 stores
 * mp3url and passes playingView and the URL to PlaybackHelper.playAudio. A ret of 0 dismisses the
 * dialog and shows the server's errormsg as either a confirm dialog or a toast. Exceptions from
 * the block are caught and printed.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PlayAudioResponseHandler extends TextHttpResponseHandler {
	final NewshareFragment fragment;

	PlayAudioResponseHandler(NewshareFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		try {
			JSONObject json = new JSONObject(arg0);
			int resCode = json.getInt("ret");
			JSONObject resContent = json.getJSONObject("retinfo");

			if (resCode == 0) {
				fragment.dismissLoadingDialog();
				String errorMsg = resContent.getString("errormsg");
								
				// An errorcode of "88888" gets a confirm dialog instead of a toast, and
				// playingView is reset to the playing2x image.
				if (resContent.getString("errorcode").equals("88888")) {
					fragment.showConfirmDialog(errorMsg);
					fragment.playingView.setImageResource(R.drawable.playing2x);
				} else {
					fragment.showToast(resContent.getString("errormsg"));
				}
			}

			if (resCode == 1) {
				fragment.mp3Url = resContent.getString("mp3url");

				fragment.dismissLoadingDialog();
				Log.i("mp3url", fragment.mp3Url);
				
				PlaybackHelper.playAudio(fragment.playingView, fragment.mp3Url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
		fragment.showToast("网络错误");
		fragment.dismissLoadingDialog();
		// started is cleared here and in onFinish(), so every path ends with it false.
		fragment.started = false;
		fragment.playingView.setImageResource(R.drawable.playing2x);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.started = false;
	}
}
