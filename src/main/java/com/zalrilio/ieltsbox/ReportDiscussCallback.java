package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a report request: ret 0 shows the server's errormsg, and ret 1 confirms and
 * hides reportLayout.
 */
class ReportDiscussCallback extends com.a.a.a.f {
	final DetailsEssenceActivity activity;

	ReportDiscussCallback(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This overload ignores its Throwable. Nothing is shown.
	 */
	@Override
	public void a(Throwable arg0) {
	}

	@Override
	public void d() {
		super.d();
	}
	
	@Override
	public void a(String arg0) {
		Log.i("reportdiscuss", arg0);
		// A JSON error is only printed. The report layout stays as it is.
		try {
			JSONObject result = new JSONObject(arg0);
			int ret = result.getInt("ret");
			JSONObject retinfo = result.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("举报成功");
				activity.reportLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
