/*
 * Parses the reply to sharing with a friend: ret 0 logs the server message and shows a failure
 * toast, and ret 1 shows a success toast and closes the invite-friends screen.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ShareToFriendCallback extends TextHttpResponseHandler {

	   final InvateFriendsActivity activity;
	
	   ShareToFriendCallback(InvateFriendsActivity activity){
		   this.activity=activity;
	   }

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("shareToFriend", response);
		try {
			JSONObject rootObject6 = new JSONObject(response);
			int ret = rootObject6.getInt("ret");
			JSONObject retinfoObject6 = rootObject6.getJSONObject("retinfo");
			// The server text is only logged; the user sees a fixed message.
			if (ret == 0) {
				Log.i("error", retinfoObject6.getString("errormsg"));
				activity.showToast("分享失败");
			}
			if (ret == 1) {
				activity.showToast("分享成功");
				activity.finish();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	

	/**
	 * A failed request shows no message and leaves the screen open.
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {

	}

}
