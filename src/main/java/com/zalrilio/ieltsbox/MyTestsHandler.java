/*
 * Renders a reply that lists the user's recordings for the current question into
 * activity.myTestedList. On ret 1, an empty mytests array hides myTestedLayout. Otherwise each
 * entry is inflated from mytest_item, filled with its time, comment, view and like counts and its
 * score, and wired to the activity's shared play and open listeners. A ret of 0 only toasts
 * errormsg. onFinish dismisses the loading dialog, and onFailure also toasts a network error.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyTestsHandler extends TextHttpResponseHandler {
	final DetailsQuestionActivity activity;

	MyTestsHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("ielts_taskinfo", content);
		JSONObject json;

		try {
			json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONArray mytestArray = retinfo.getJSONArray("mytests");
				if (mytestArray.length() == 0) {
					activity.myTestedLayout.setVisibility(View.GONE);
				} else {
					activity.myTestedLayout.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams recordItemLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Rows are appended to whatever myTestedList already holds; nothing is removed
					// here.
					for (int i = 0; i < mytestArray.length(); i++) {
						JSONObject mystestObject = mytestArray
								.getJSONObject(i);
						RelativeLayout itemLayout = (RelativeLayout) View
								.inflate(activity.getApplication(),
										R.layout.mytest_item, null);
						((TextView) itemLayout.findViewById(R.id.mytest_title))
								.setText(mystestObject.getString("addtime"));
						((TextView) itemLayout.findViewById(R.id.mytest_commen))
								.setText(mystestObject.getString("commentnum"));
						((TextView) itemLayout.findViewById(R.id.mytest_view))
								.setText(mystestObject.getString("views"));
						((TextView) itemLayout.findViewById(R.id.mytest_like))
								.setText(mystestObject.getString("likenum"));
						RatingBar ratingBar = (RatingBar) itemLayout
								.findViewById(R.id.mytest_star);
						// score is parsed as a float; a non-numeric value throws
						// NumberFormatException, which the JSONException catch does not handle.
						ratingBar.setRating(Float.parseFloat(mystestObject
								.getString("score")));
						TextView ishighscoreText = (TextView) itemLayout
								.findViewById(R.id.mytest_ishighscore);
						// Only an isrecommendrec of 0 hides the high-score label; any other
						// integer leaves it as inflated.
						if (Integer.parseInt(mystestObject
								.getString("isrecommendrec")) == 0) {
							ishighscoreText.setVisibility(View.GONE);
						}
						ImageView playImage = (ImageView) itemLayout
								.findViewById(R.id.mytest_play);
						// The play image and the row both carry the entry's JSON object as their
						// tag, so one shared listener per action can tell the rows apart.
						playImage.setTag(mystestObject);
						playImage
								.setOnClickListener(activity.recordPlayClickListener);
						itemLayout.setTag(mystestObject);
						itemLayout
								.setOnClickListener(activity.openRecordClickListener);
						activity.myTestedList.addView(itemLayout,
								recordItemLayoutParams);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
