package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ieltsbox.HomePageActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After logout, stores the returned site and user info, removes the share accounts and returns to
 * HomePageActivity.
 */
class LogoutResponseHandler extends TextHttpResponseHandler {
	final SettingFragment fragment;

	LogoutResponseHandler(SettingFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		Log.i("home", arg0);

		try {
			JSONObject json = new JSONObject(arg0);
			int resCode = json.getInt("ret");
			JSONObject resContent = json.getJSONObject("retinfo");

			if (resCode == 0) {
				fragment.dismissLoadingDialog();
				fragment.showToast(resContent.getString("errormsg"));
				return;
			}

			if (resCode == 1) {
				fragment.siteInfo = resContent;
				fragment.memberInfo = fragment.siteInfo.getJSONObject("userinfo");
				fragment.saveSiteInfo(fragment.siteInfo);
				fragment.saveMember(fragment.memberInfo);
			}

			// Not reached when ret is 0. The logout toast, the account removal and the return
			// home happen only when the server reported no error.
			fragment.dismissLoadingDialog();

			fragment.showToast("账号退出成功");
			fragment.removeShareAccounts();

			// CLEAR_TOP drops any activities above an existing HomePageActivity.
			Intent intent = new Intent(fragment.getActivity(), HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.getActivity().finish();
			fragment.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A network failure dismisses the loading dialog and shows a toast, with no navigation.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
		Log.e("home", "logout request failed", arg0);
		fragment.dismissLoadingDialog();
		fragment.showToast("网络错误，账号退出失败");
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
