/*
 * Reloads only the help list from "youcanhelp". ret 0 shows the server message. ret 1 clears
 * helpItem and adds one row per item, each built by creating the row, binding its data and setting
 * its date before it is added.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YouCanHelpResponseHandler extends TextHttpResponseHandler {
	final GuessFragment fragment;
	
	YouCanHelpResponseHandler(GuessFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("broadcast", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				fragment.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONArray items = retinfo.getJSONArray("youcanhelp");

				// Without this clear, rows from the previous load would stay above the new ones.
				fragment.helpItem.removeAllViews();

				for (int i = 0; i < items.length(); i++) {
					RelativeLayout item = fragment.createRecommendItem();
					JSONObject itemData = items.getJSONObject(i);

					fragment.bindRecommend(itemData);
					fragment.addTimeText.setText(itemData.getString("date"));
					fragment.helpItem.addView(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after success, after ret 0 and after a parse error; onFailure dismisses the dialog
		// for network errors.
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
