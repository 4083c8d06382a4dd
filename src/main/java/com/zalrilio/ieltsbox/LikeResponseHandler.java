package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "likethis" reply; ret 1 shows the liked icon and one more like.
 */
class LikeResponseHandler extends com.a.a.a.f {
	final RecordofAnswerActivity activity;

	LikeResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String content) {
		Log.i("likethis", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.likeImage.setImageResource(R.drawable.liked_icon2x);
				activity.likeText.setText(String.valueOf(Integer.parseInt(activity.likeText.getText().toString()) + 1));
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
