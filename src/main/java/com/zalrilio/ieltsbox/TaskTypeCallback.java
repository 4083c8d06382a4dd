/*
 * Fills the subject-analysis screen from the task-type reply: the type's info text goes into both
 * the short and long content views, its shortname and name are stored on the activity, and the
 * practice-more label shows the name and task count. Each related task type becomes a tappable
 * label whose view tag is its JSON object, added to ideaList with a 20 dp right margin; with none,
 * ideaLayout is hidden.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskTypeCallback extends TextHttpResponseHandler {
	final SubjectanalysisActivity activity;

	TaskTypeCallback(SubjectanalysisActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Unlike the list callbacks, this does not dismiss the loading dialog; onFinish() does.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("tasktype", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			int retNum = jsonObj.getInt("ret");
			JSONObject retinfo = jsonObj.getJSONObject("retinfo");

			if (retNum == 0) {
				String errormsg = retinfo.getString("errormsg");
				activity.showToast(errormsg);
			}
			if (retNum == 1) {
				JSONObject tasktypeinfo = retinfo
						.getJSONObject("tasktypeinfo");
				activity.shortContentView.setText(tasktypeinfo
						.getString("info"));
				activity.longContentView
						.setText(tasktypeinfo.getString("info"));
				activity.keyword = tasktypeinfo.getString("shortname");
				activity.part2Title = tasktypeinfo.getString("name");
				// With name X and tasknum 12, the label reads 练习更多X类题目(12道).
				activity.testMoreText.setText("练习更多"+activity.part2Title + "类题目"
						+ "(" + retinfo.getString("tasknum") + "道)");
				JSONArray relation_tasktypes = retinfo
						.getJSONArray("relation_tasktypes");
				// An empty relation_tasktypes array hides the whole related-types section rather
				// than showing an empty row.
				if (relation_tasktypes.length() == 0) {
					activity.ideaLayout.setVisibility(View.GONE);
				} else {
					activity.ideaLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < relation_tasktypes.length(); i++) {
						JSONObject object = relation_tasktypes.getJSONObject(i);
						TextView type = new TextView(activity.getApplication());
						type.setText(object.getString("shortname"));
						type.setTextColor(Color.parseColor("#4c5466"));
						type.setBackgroundResource(R.drawable.nocorners_red_bg);
						// Padding is in raw pixels, unlike the density-scaled margin below.
						type.setPadding(10, 5, 10, 10);
						type.setTag(object);
						type.setOnClickListener(activity.clickListener);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Converts 20 dp to pixels with rounding: at density 1.5, 20 * 1.5 + 0.5 =
						// 30.5, truncated to 30.
						int px = (int) (activity.screenDensity * 20 + 0.5f);
						layoutParams.setMargins(0, 0, px, 0);
						activity.ideaList.addView(type, layoutParams);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// onFinish runs after this as well and dismisses the dialog again.
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Dismissing here covers success replies, which do not dismiss the dialog themselves.
		activity.dismissLoadingDialog();
	}

}
