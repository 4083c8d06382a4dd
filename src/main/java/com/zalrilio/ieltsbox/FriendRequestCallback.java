/*
 * Handles the reply to sending an invitation to the selected friends. An error shows the server
 * message; success shows a confirmation, returns RESULT_OK to the calling screen and closes it.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestCallback extends TextHttpResponseHandler {

	   final InvateFriendsActivity activity;
	
	   FriendRequestCallback(InvateFriendsActivity activity){
		   this.activity=activity;
	   }
	
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("sendrequest2friend", response);
		try {
			JSONObject rootObject7 = new JSONObject(response);
			int ret = rootObject7.getInt("ret");
			JSONObject retinfo7 = rootObject7.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo7.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("邀请发送成功");

				// The result must be set before finish() for the caller to receive RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// Failure only dismisses the dialog; no message is shown.
		activity.dismissLoadingDialog();
	}

}
