/*
 * Handles the server reply to binding the device's push token: a ret of 1 sets the activity's
 * hasPendingAction flag and stores it under isBindJpush in private preferences, while a ret of 0
 * is only logged.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

//绑定推送设备回调
class BindPushTokenCallback extends TextHttpResponseHandler {
	final BaseActivity activity;

	BindPushTokenCallback(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("bindpushtoken", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A ret other than 0 or 1 changes nothing, and a body without valid JSON or ret ends
			// in the catch.
			int retNum = jsonObj.getInt("ret");

			if (retNum == 0) {
				Log.i("ret==0", "绑定失败");
			}
			if (retNum == 1) {
				// The flag is written to the private isBindJpush preferences file, so it survives
				// restarts.
				activity.hasPendingAction = true;
				SharedPreferences isBindJpush = activity
						.getSharedPreferences("isBindJpush", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = isBindJpush.edit();
				editor.putBoolean("isBindJpush", activity.hasPendingAction);
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Network failures leave the stored flag as it was.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
