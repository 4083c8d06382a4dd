/*
 * Handles the server reply to a follow or unfollow request from the friends screen. A ret of 0 or
 * 1 both show retinfo.errormsg as a toast. The loading dialog closes on a parsed reply, an
 * unparsable body and a network failure alike.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class FriendFollowResultHandler extends TextHttpResponseHandler {
	
	final MyFriendsActivity activity;
	
	FriendFollowResultHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("dofollow", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int ret = jsonobject.getInt("ret");
			JSONObject retinfo = jsonobject.getJSONObject("retinfo");
			if (ret == 0) 
				activity.showToast(retinfo.getString("errormsg"));
			if (ret == 1) 
				activity.showToast(retinfo.getString("errormsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so the dialog still closes when the body is not valid JSON.
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
