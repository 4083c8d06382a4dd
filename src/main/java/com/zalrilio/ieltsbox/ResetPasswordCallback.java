/*
 * Handles FindPasswordActivity's password-reset response. ret 0 shows the server errormsg. ret 1
 * says the password changed and asks for a new login, then starts HomePageActivity. The loading
 * dialog is dismissed after parsing, and also on a network failure, which shows no message.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final FindPasswordActivity activity;

	ResetPasswordCallback(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("resetpasswd",response);
		
		
	try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			JSONObject retinfo = all.getJSONObject("retinfo");
			if(ret == 0)
			{
				activity.showToast(retinfo.getString("errormsg"));
				
			}
			
			if(ret == 1)
			{
				activity.showToast("密码已经更改，请重新登录");
				// The intent has no flags, and this activity is not finished here.
				Intent xxx = new Intent(activity, HomePageActivity.class);
				
				activity.startActivity(xxx);	 
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 activity.dismissLoadingDialog();
	 
	}

	

}
