/*
 * Reloads only the random-audio list from "randmp3s", using the same row steps as the full
 * guess-screen load, and shows the server message on ret 0.
 */
package com.zalrilio.ielts.fragment;

import android.util.Log;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RandMp3ResponseHandler extends TextHttpResponseHandler {
	final GuessFragment fragment;
	
	RandMp3ResponseHandler(GuessFragment fragment){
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
				JSONArray items = retinfo.getJSONArray("randmp3s");

				// Clearing first makes the new rows replace the old ones rather than pile up.
				fragment.listenItem.removeAllViews();

				for (int i = 0; i < items.length(); i++) {
					RelativeLayout item = fragment.createRecommendItem();
					JSONObject itemData = items.getJSONObject(i);

					// bindRecommend gets only the data, not the row, so it and addTimeText must
					// follow the createRecommendItem call just above.
					fragment.bindRecommend(itemData);
					fragment.addTimeText.setText(itemData.getString("date"));
					fragment.listenItem.addView(item);
				}
			}
		} catch (JSONException e) {
			// A parse error leaves the list as far as it got, and the dialog is still dismissed.
			e.printStackTrace();
		}

		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		fragment.dismissLoadingDialog();
		// started is reset here and in onFinish() so that another request can begin.
		fragment.started = false;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.started = false;
	}

}
