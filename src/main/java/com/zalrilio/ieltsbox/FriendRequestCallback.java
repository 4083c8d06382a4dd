package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.util.Log;

import com.a.a.a.f;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestCallback extends f {

	   final InvateFriendsActivity activity;
	
	   FriendRequestCallback(InvateFriendsActivity activity){
		   this.activity=activity;
	   }
	
	
	@Override
	public void a(String response) {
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

				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}

	

	public void a(Throwable t) {
		activity.dismissLoadingDialog();
	}

}
