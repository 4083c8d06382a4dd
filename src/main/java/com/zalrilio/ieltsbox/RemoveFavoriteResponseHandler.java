package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the delete-favorite reply for the record; ret 1 clears the favorited icon and text.
 */
class RemoveFavoriteResponseHandler extends com.a.a.a.f {
	final RecordofAnswerActivity activity;

	RemoveFavoriteResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String content) {
		Log.i("deletefavor", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.isFavorite = false;
				activity.collectionIcon.setImageResource(R.drawable.right_collection_kong2x);
				activity.collectionText.setText("收藏录音");
				activity.showToast(retinfo.getString("errormsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(Throwable error) {
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void d() {
		super.d();
		activity.dismissLoadingDialog();
	}
}
