/*
 * Handles the reply to a remove-from-favorites request. A ret of 0 toasts the server's errormsg. A
 * ret of 1 resets the activity's collection icon, text and isCollected flag, then also toasts
 * errormsg. The loading dialog is dismissed after either onSuccess or onFailure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavorHandler extends TextHttpResponseHandler {
	final DetailsQuestionActivity activity;

	DeleteFavorHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("deletefavor", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			// Read before the branches, so a reply without retinfo throws and neither branch runs;
			// the dialog is still dismissed below.
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.isCollected = false;
				activity.collectionIcon
						.setImageResource(R.drawable.right_collection_kong2x);
				activity.collectionText.setText("收藏本题");
				activity.showToast(retinfo.getString("errormsg"));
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
