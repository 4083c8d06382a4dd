/*
 * Handles the server reply to an add-to-favorites request. onSuccess parses the JSON body and
 * branches on its integer ret. A ret of 0 toasts the server's errormsg as a failure. A ret of 1
 * marks the question collected in the activity's icon, text and isCollected flag, then broadcasts
 * a "loginsuccess" action. The loading dialog is dismissed after either onSuccess or onFailure.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AddFavorHandler extends TextHttpResponseHandler {
	final DetailsQuestionActivity activity;

	AddFavorHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("addfavor", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			if (ret == 0) {
				// getJSONObject throws when retinfo is absent, so no toast is shown and control
				// jumps to the catch.
				activity.showToast("收藏失败:"
						+ json.getJSONObject("retinfo").getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("收藏题目成功");
				activity.collectionIcon
						.setImageResource(R.drawable.right_collection_shixin2x);
				activity.collectionText.setText("取消收藏");
				activity.isCollected = true;
				// Logs retinfo.errormsg when present; a missing value is logged as empty.
				Log.i("shibai", json.getJSONObject("retinfo").optString(
						"errormsg"));
				Intent intent = new Intent();
				intent.setAction("loginsuccess");
				activity.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so an unparsable body still closes the dialog.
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
