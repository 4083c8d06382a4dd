/*
 * Parses the add-favorite reply as JSON holding ret and retinfo. On ret 0 only the server's
 * errormsg is shown; on ret 1 the activity's isFavorite flag, icon and text switch to the
 * favorited state and errormsg is shown too. The loading dialog is dismissed in onFinish, which
 * the library calls after success or failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the add-favorite reply for the record; ret 1 shows the favorited icon and text.
 */
class AddFavoriteResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;

	AddFavoriteResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("addfavor", content);
		// A body that is not JSON, or that lacks ret or retinfo, is only logged and nothing
		// changes.
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.isFavorite = true;
				activity.collectionIcon.setImageResource(R.drawable.right_collection_shixin2x);
				// The label changes to the text offering to remove the favorite.
				activity.collectionText.setText("取消收藏");
				activity.showToast(retinfo.getString("errormsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
		// Any transport failure shows a network-error toast instead of a server message.
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
