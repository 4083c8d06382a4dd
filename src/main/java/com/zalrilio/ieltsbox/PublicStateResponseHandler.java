/*
 * Applies the reply to making a recording public or private on RecordofAnswerActivity. The op
 * given at construction picks the branch: "open" sets the button to 取消公开 and recordOpened to true,
 * and any other op sets 公开录音 and false. Only ret 1 changes state; ret 0 only toasts errormsg. On
 * opening, actionalert "1" shows the in-page toast layout with actionalertmsg and a random image
 * in place of the usual toast.
 */
package com.zalrilio.ieltsbox;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "publicrecord" reply. With op "open" the recording becomes public, and an action
 * alert, when the server sends one, shows in the toast layout.
 */
class PublicStateResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;
	/**
	 * The requested operation; it is compared only with "open", so every other value takes the
	 * closing branch.
	 */
	private final String op;

	PublicStateResponseHandler(RecordofAnswerActivity activity, String op) {
		this.activity = activity;
		this.op = op;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("publicrecord", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				if (op.equals("open")) {
					activity.openCloseText.setText("取消公开");
					activity.recordOpened = true;
					// optString does not throw when the key is absent, so a missing actionalert
					// falls to the plain toast.
					if (retinfo.optString("actionalert").equals("1")) {
						activity.toastLayout.setVisibility(View.VISIBLE);
						activity.toastText.setText(retinfo.getString("actionalertmsg"));
						Drawable d = activity.randomToastDrawable();
						activity.toastImage.setImageDrawable(d);
					} else {
						activity.showToast(retinfo.getString("errormsg"));
					}
				} else {
					activity.openCloseText.setText("公开录音");
					activity.recordOpened = false;
					activity.showToast(retinfo.getString("errormsg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// Dismissed here and again in onFinish.
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
