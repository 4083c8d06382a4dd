/*
 * Fills the teacher comment screen from the review-info reply: a ret of 1 stores the audio GUID,
 * shows the recording controls only when that GUID is non-empty, and displays the comment text,
 * while a ret of 0 shows the server's error message. The loading dialog is dismissed after both
 * success and failure replies.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewInfoCallback extends TextHttpResponseHandler {
	final TeacherCommentActivity activity;

	ReviewInfoCallback(TeacherCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("recordreviewinfo", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			int retNum = jsonObj.getInt("ret");
			JSONObject retinfo = jsonObj.getJSONObject("retinfo");

			if (retNum == 0) {
				String errormsg = retinfo.getString("errormsg");
				activity.showToast(errormsg);
			}
			if (retNum == 1) {
				JSONObject reviewInfo = retinfo.getJSONObject("reviewinfo");
				activity.audioGuid = reviewInfo.getString("audioguid");
				// An empty audioguid hides the recording layout; any non-empty string makes it
				// visible.
				if (activity.audioGuid.length() == 0) {
					activity.recordLayout.setVisibility(View.GONE);
				} else {
					activity.recordLayout.setVisibility(View.VISIBLE);
				}
				JSONObject reviewcmt = reviewInfo
						.getJSONObject("reviewcmt");
				String comment = reviewcmt.getString("comment");
				activity.contentView.setText(comment);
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
