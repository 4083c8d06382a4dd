/*
 * Handles the reply to adopting a comment as the best one on RecordofAnswerActivity. The comment's
 * label and badge views are passed in at construction, so each handler instance serves one comment
 * row. Both ret 0 and ret 1 toast retinfo.errormsg; only ret 1 relabels the text, disables it and
 * shows the badge.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "pickbsetcmt" reply; ret 1 marks the adopted comment with the best-comment badge
 * on the views passed in.
 */
class PickCommentResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;
	private final ImageView image;
	/**
	 * The comment's action label; after success it shows the best-comment text.
	 */
	private final TextView text;

	PickCommentResponseHandler(RecordofAnswerActivity activity, ImageView image, TextView text) {
		this.activity = activity;
		this.image = image;
		this.text = text;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("pickbsetcmt", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast(retinfo.getString("errormsg"));
				text.setText("最佳点评");
				// A disabled view gets no clicks, so the same comment cannot be picked again from
				// this label.
				text.setEnabled(false);
				image.setVisibility(View.VISIBLE);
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
