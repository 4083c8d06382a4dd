package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the add-favorite response and marks the question as collected on ret 1.
 */
class AddFavorHandler extends com.a.a.a.f {
	final DetailsQuestionActivity activity;

	AddFavorHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String content) {
		Log.i("addfavor", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			if (ret == 0) {
				activity.showToast("收藏失败:"
						+ json.getJSONObject("retinfo").getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("收藏题目成功");
				activity.collectionIcon
						.setImageResource(R.drawable.right_collection_shixin2x);
				activity.collectionText.setText("取消收藏");
				activity.isCollected = true;
				// Logs retinfo.errormsg when present; a missing value is logged as empty.
				Log.i("shibai", json.getJSONObject("retinfo").optString(
						"errormsg"));
				Intent intent = new Intent();
				// Sends the "loginsuccess" action so any receiver registered for it runs after a
				// favorite is added.
				intent.setAction("loginsuccess");
				activity.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void a(Throwable error) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}
}
