/*
 * Handles the request to play a record. On ret 1 it stores the returned mp3 URL, sets playing and
 * starts playback on playingView; on ret 0 it reports the error. The started flag is cleared in
 * onFinish and in onFailure so that another request can begin.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ListenRecordResponseHandler extends TextHttpResponseHandler {
	final GuessFragment fragment;

	ListenRecordResponseHandler(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("listenrecord", response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				fragment.dismissLoadingDialog();

				String msg = retinfo.getString("errormsg");
				String code = retinfo.getString("errorcode");

				// Error code "88888" gets the confirm dialog instead of a toast, and the play icon
				// is reset to playing2x.
				if (code.equals("88888")) {
					fragment.showConfirmDialog(msg);
					fragment.playingView.setImageResource(R.drawable.playing2x);
				} else {
					fragment.showToast(retinfo.getString("errormsg"));
				}
			}
			if (ret == 1) {
				fragment.playing = true;

				fragment.mp3Url = retinfo.getString("mp3url");

				fragment.dismissLoadingDialog();

				PlaybackHelper.playAudio(fragment.playingView, fragment.mp3Url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		fragment.showToast("网络错误,请稍后重试");
		fragment.dismissLoadingDialog();

		fragment.started = false;
		fragment.playingView.setImageResource(R.drawable.playing2x);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.started = false;
	}

}
