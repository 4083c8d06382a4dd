package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "ielts_deleterec" reply; the screen has already finished with RESULT_OK, so ret 1 only shows the server's message.
 */
class DeleteRecordResponseHandler extends com.a.a.a.f {
	final RecordofAnswerActivity activity;

	DeleteRecordResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String content) {
		Log.i("ielts_deleterec", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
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
