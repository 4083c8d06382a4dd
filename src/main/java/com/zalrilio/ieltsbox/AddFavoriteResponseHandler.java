package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the add-favorite reply for the record; ret 1 shows the favorited icon and text.
 */
class AddFavoriteResponseHandler extends com.a.a.a.f {
	final RecordofAnswerActivity activity;

	AddFavoriteResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String content) {
		Log.i("addfavor", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.isFavorite = true;
				activity.collectionIcon.setImageResource(R.drawable.right_collection_shixin2x);
				activity.collectionText.setText("取消收藏");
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
