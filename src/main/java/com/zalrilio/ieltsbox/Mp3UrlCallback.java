/*
 * Handles the reply to an mp3 url request for a clicked record, reaching the activity through the
 * owning ListenRecordClickListener. When ret is 1, it stores retinfo.mp3url on the activity and
 * starts playback through PlaybackHelper with the activity's playIcon. When ret is 0, it reports
 * the server error.
 */
package com.zalrilio.ieltsbox;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.PlaybackHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class Mp3UrlCallback extends TextHttpResponseHandler {

	final ListenRecordClickListener owner;

	Mp3UrlCallback(final ListenRecordClickListener activity) {
		this.owner = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		JSONObject fulljson;
		try {
			fulljson = new JSONObject(result);
			int result_code = fulljson.getInt("ret");
			JSONObject jsonObject2 = fulljson.getJSONObject("retinfo");
			if (result_code == 0) {
				String errorMsgString = jsonObject2.getString("errormsg");
				String errorCodeString = jsonObject2.getString("errorcode");
				this.owner.activity.dismissLoadingDialog();
				// Error code 88888 gets a confirm dialog and resets the play icon to playing2x;
				// any other code shows errormsg as a toast.
				if (errorCodeString.equals("88888")) {
					this.owner.activity.showConfirmDialog(errorMsgString);
					this.owner.activity.playIcon
							.setImageResource(R.drawable.playing2x);
				} else {
					this.owner.activity.showToast(jsonObject2
							.getString("errormsg"));
				}
			}
			if (result_code == 1) {
				// 获取mp3url成功
				this.owner.activity.mp3Url = jsonObject2.getString("mp3url");
				this.owner.activity.dismissLoadingDialog();
				PlaybackHelper.playAudio(this.owner.activity.playIcon,
						this.owner.activity.mp3Url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		this.owner.activity.showToast("网络错误,请稍后重试");
		this.owner.activity.dismissLoadingDialog();
		// isReady is cleared here and again in onFinish(), so both paths leave it false.
		this.owner.activity.isReady = false;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.owner.activity.isReady = false;
	}
}
