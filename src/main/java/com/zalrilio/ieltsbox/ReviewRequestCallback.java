/*
 * Handles the reply to a review request from the invite-teacher screen. On ret 0 it shows and logs
 * the server error; on ret 1 it confirms, returns the screen's own launch Intent with RESULT_OK
 * and closes. The loading dialog is dismissed on both success and failure.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewRequestCallback extends TextHttpResponseHandler {

	   final InvateTeacherActivity activity;
	
	   ReviewRequestCallback(InvateTeacherActivity activity){
		   this.activity=activity;
	   }
	
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("ielts_dorequestreview", response);

		try {
			JSONObject rootObject13 = new JSONObject(response);
			int ret = rootObject13.getInt("ret");
			JSONObject retinfoObject13 = rootObject13.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfoObject13.getString("errormsg"));
				Log.i("error", retinfoObject13.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("申请已发送");
				Intent intent = activity.getIntent();
				// Returning the launch Intent gives the caller back the extras it sent.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}

}
