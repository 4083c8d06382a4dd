/*
 * Handles the home data response for TestCenterFragment. With a ret of 1 it saves the site info
 * and the userinfo member record, then calls showUserProfile. With a ret of 0 it shows the
 * server's errormsg as a toast. onFinish dismisses the loading dialog after either outcome.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class IeltsHomeResponseHandler extends TextHttpResponseHandler {
	final TestCenterFragment fragment;

	IeltsHomeResponseHandler(TestCenterFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		Log.i("ielts_home", arg0);

		try {
			JSONObject json = new JSONObject(arg0);
			int resCode = json.getInt("ret");

			// This is assigned before ret is checked, so questionStats is replaced even by an
			// error response.
			fragment.questionStats = json.getJSONObject("retinfo");

			if (resCode == 0) {
				fragment.showToast(fragment.questionStats.getString("errormsg"));
			}

			if (resCode == 1) {
				fragment.saveSiteInfo(fragment.questionStats);
				// userProfile is set before saveMember and showUserProfile run, so both see the
				// new userinfo object.
				fragment.userProfile = fragment.questionStats.getJSONObject("userinfo");
				fragment.saveMember(fragment.userProfile);

				fragment.showUserProfile();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
		// The success path does not hide the dialog itself; onFinish() does, so both outcomes dismiss it.
		fragment.dismissLoadingDialog();
		fragment.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.dismissLoadingDialog();
	}

}
