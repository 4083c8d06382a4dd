/*
 * Handles the reply to making a recording public or private. The mode given at construction
 * decides which: "open" makes it public, any other value makes it private. On ret 1 the server's
 * errormsg is toasted, then openText and isOpen are switched to match the mode. A ret of 0 only
 * toasts errormsg. The loading dialog is dismissed after either onSuccess or onFailure.
 */
package com.zalrilio.ieltsbox;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class OpenRecordingHandler extends TextHttpResponseHandler {
	final DetailsQuestionActivity activity;
	private final String mode;

	OpenRecordingHandler(DetailsQuestionActivity activity, String mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("openrecording", content);
		try {
			JSONObject jsonobject = new JSONObject(content);
			JSONObject retinfo = jsonobject.getJSONObject("retinfo");
			int ret = jsonobject.getInt("ret");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast(retinfo.getString("errormsg"));
				if (mode.equals("open")) {
					activity.openText.setText("取消公开");
					activity.isOpen = true;
					// optString returns an empty string when actionalert is missing, so only an
					// explicit "1" shows the custom toast layout with actionalertmsg and a random
					// image. Otherwise errormsg is toasted a second time.
					if (retinfo.optString("actionalert").equals("1")) {
						activity.toastLayout.setVisibility(View.VISIBLE);
						activity.toastText.setText(retinfo
								.getString("actionalertmsg"));
						Drawable d = activity.randomToastDrawable();
						activity.toastImage.setImageDrawable(d);
					} else {
						activity.showToast(retinfo.getString("errormsg"));
					}

				} else {
					activity.openText.setText("公开录音");
					activity.isOpen = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
