/*
 * Fills the invite-teacher screen's exam-info texts from an HTTP reply. On ret 1 it reads a
 * fixed-position array of content entries into four title and content pairs and the example audio
 * URL, then sends message 0 to timeHandler. The loading dialog is dismissed on both success and
 * failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExamInfoCallback extends TextHttpResponseHandler {

	   final InvateTeacherActivity activity;
	
	   ExamInfoCallback(InvateTeacherActivity activity){
		   this.activity=activity;
	   }
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("ielts_requestexamp", response);
		try {
			JSONObject rootObject12 = new JSONObject(response);
			int ret = rootObject12.getInt("ret");
			JSONObject retinfoObject12 = rootObject12.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfoObject12.getString("errormsg"));
			}
			if (ret == 1) {
				JSONArray infoArray = retinfoObject12.getJSONArray("info");
				for (int i = 0; i < infoArray.length(); i++) {

					// Positions are fixed: entries 0, 2, 5 and 7 are titles, 1, 4, 6 and 8 are
					// bodies, and 3 is the audio URL. An array shorter than nine entries throws
					// JSONException partway through, and an empty array sets nothing.
					activity.title1Text.setText(infoArray.getJSONObject(0).getString("content"));
					activity.content1Text.setText(infoArray.getJSONObject(1).getString("content"));
					activity.title2Text.setText(infoArray.getJSONObject(2).getString("content"));
					activity.exampleAudioUrl = infoArray.getJSONObject(3).getString("content");
					activity.content2Text.setText(infoArray.getJSONObject(4).getString("content"));
					activity.title3Text.setText(infoArray.getJSONObject(5).getString("content"));
					activity.content3Text.setText(infoArray.getJSONObject(6).getString("content"));
					activity.title4Text.setText(infoArray.getJSONObject(7).getString("content"));
					activity.content4Text.setText(infoArray.getJSONObject(8).getString("content"));
					activity.timeHandler.sendEmptyMessage(0);
				}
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
