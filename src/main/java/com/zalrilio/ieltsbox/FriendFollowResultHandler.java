package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's errormsg for both ret 0 and ret 1, so success text comes from the same field.
 */
class FriendFollowResultHandler extends com.a.a.a.f {
	
	final MyFriendsActivity activity;
	
	FriendFollowResultHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(String s) {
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
		// Dismissed whether parsing succeeded or threw.
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void a(Throwable throwable) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}
}
