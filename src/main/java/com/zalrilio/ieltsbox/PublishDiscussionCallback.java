/*
 * Handles the reply to posting a discussion comment. A ret of 0 shows the server's errormsg. A ret
 * of 1 shows a success toast, closes the reply box and reloads the whole list. The keyboard is
 * toggled and the loading dialog dismissed afterwards.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PublishDiscussionCallback extends TextHttpResponseHandler {
	
	final ToDiscussionActivity activity;

	PublishDiscussionCallback(ToDiscussionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("publishDiscussion", s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			if(ret == 0){
				JSONObject retInfo = jsonObject.getJSONObject("retinfo");
				
				activity.showToast(retInfo.getString("errormsg"));
			}
			if(ret == 1){
				activity.showToast("发表成功");
				activity.textLayout.setVisibility(View.GONE);
				activity.isReplyOpen = false;
				
				// DiscussionLoadCallback only appends rows, so without this clear the old rows
				// would stay above the reloaded ones.
				activity.discussionList.removeAllViews();
				activity.loadDiscussions();
			}
			// Runs for both ret values; it toggles the keyboard rather than hiding it.
			activity.toggleKeyboard();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so it runs even when the reply is not valid JSON.
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
	}

}
