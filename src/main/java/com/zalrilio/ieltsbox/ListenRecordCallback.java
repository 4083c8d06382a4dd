/*
 * Handles the server reply when the user asks to hear one of their own recorded answers on the
 * tested-questions screen. The ret field picks the path: 0 hides the loading dialog and reports
 * the server error, and 1 stores the returned mp3 address and starts playback on the current play
 * icon. Both onFailure and onFinish clear isReady.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ListenRecordCallback extends TextHttpResponseHandler {

	final Question_MytestedActivity activity;

	ListenRecordCallback(Question_MytestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {

		Log.i("listenrecord", t);

		try {

			JSONObject jsonObject = new JSONObject(t);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.dismissLoadingDialog();
				String errormsg = retinfo.getString("errormsg");
				String errorcode = retinfo.getString("errorcode");
				// Only error code 88888 gets a confirm dialog and a reset icon; any other code
				// gets a toast.
				if (errorcode.equals("88888")) {
					activity.showConfirmDialog(errormsg);
					activity.currentPlayIcon.setImageResource(R.drawable.playing2x);
				} else {
					activity.showToast(retinfo.getString("errormsg"));
				}
			}
			if (ret == 1) {
				// The mp3url is kept in mp3Url before playback starts.
				activity.mp3Url = retinfo.getString("mp3url");
				activity.dismissLoadingDialog();
				PlaybackHelper.playAudio(activity.currentPlayIcon, activity.mp3Url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.showToast("网络错误,请稍后重试");
		activity.dismissLoadingDialog();
		activity.isReady = false;
		// The icon is reset because playback never started.
		activity.currentPlayIcon.setImageResource(R.drawable.playing2x);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.isReady = false;
	}
}
