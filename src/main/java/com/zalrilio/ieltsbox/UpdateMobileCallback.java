/*
 * Handles the reply to a mobile-number update for ModifyPhoneNum. ret 0 shows the server's
 * errormsg, and ret 1 stores retinfo as siteInfo and its userinfo as memberInfo, saves both and
 * finishes the activity. Any other ret does nothing. Failure shows a retry toast.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateMobileCallback extends TextHttpResponseHandler {
	final ModifyPhoneNum owner;

	UpdateMobileCallback(ModifyPhoneNum owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		// 结果
		Log.i("updatemobile", s);
		try {
			JSONObject jsonObject = new JSONObject(s);

			int ret = jsonObject.getInt("ret");

			if (ret == 0) {
				owner.showToast(
						jsonObject.getJSONObject("retinfo").getString(
								"errormsg"));

			} else if (ret == 1) {
				// siteInfo is assigned before userinfo is read, so a reply without userinfo
				// replaces siteInfo but saves nothing and leaves the screen open.
				owner.siteInfo = jsonObject.getJSONObject("retinfo");

				// 保存数据
				owner.memberInfo = owner.siteInfo.getJSONObject("userinfo");
				// Both objects are saved before finish, so the new data is stored before the page
				// closes.
				owner.saveSiteInfo(owner.siteInfo);
				owner.saveMemberInfo(owner.memberInfo);
				// 关闭当前页面
				owner.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		owner.showToast("网络错误，请稍后重试...");
		// Both this override and onFinish() dismiss the loading dialog.
		owner.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		owner.dismissLoadingDialog();
	}

}
