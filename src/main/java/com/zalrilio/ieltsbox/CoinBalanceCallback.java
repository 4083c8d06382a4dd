/*
 * Parses a JSON reply holding a ret code and a retinfo object, and either shows the server's error
 * message or stores the user's coin amount on the invite-teacher screen and displays it.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.a.a.a.f;

import org.json.JSONException;
import org.json.JSONObject;

class CoinBalanceCallback extends f {
	   final InvateTeacherActivity activity;
	
	   CoinBalanceCallback(InvateTeacherActivity activity){
		   this.activity=activity;
	   }

	@Override
	public void a(String response) {
		Log.i("myinfo", response);
		try {
			JSONObject rootObject8 = new JSONObject(response);
			int ret = rootObject8.getInt("ret");
			JSONObject retinfoObject8 = rootObject8.getJSONObject("retinfo");
			if (ret == 0) {
				Log.i("数据获取错误", retinfoObject8.getString("errormsg"));
				activity.showToast(retinfoObject8.getString("errormsg"));
			}

			if (ret == 1) {

				JSONObject userinfoObject = retinfoObject8.getJSONObject("userinfo");
				String priceString = userinfoObject.getString("amount");
				// The amount arrives as a string, so "12.5" becomes 12.5f; a non-numeric amount
				// throws NumberFormatException, which is not a JSONException and so escapes the
				// catch below.
				activity.price = Float.parseFloat(priceString);
				activity.haveYbText.setText("你拥有学币 :" + activity.price);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	

	public void a(Throwable t) {

	}

	@Override
	public void d() {
		super.d();
	}

}
