/*
 * Turns the recordings list reply into rows on MyNotesActivity. ret 0 toasts errormsg. ret 1
 * inflates one mytest_item per record, fills in its time, counts and star score, and appends it to
 * mytestLayout. Each row and its play icon hold the record JSON, so playClickListener and
 * moreClickListener can act on that record. onFailure dismisses the loading dialog before
 * toasting, and onFinish dismisses it again.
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

/**
 * Fills MyNotesActivity's list from the "mytestsoftask" reply: one mytest_item row per recording
 * in retinfo.records.data, appended to mytestLayout.
 */
class MyTestsResponseHandler extends TextHttpResponseHandler {
	final MyNotesActivity activity;

	MyTestsResponseHandler(MyNotesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("mytestsoftask", t);
		try {
			JSONObject json = new JSONObject(t);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				// The list sits at retinfo.records.data; if either level is missing, the reply
				// ends in the catch and nothing is added.
				JSONArray records = retinfo.getJSONObject("records").getJSONArray("data");
				// One params object is shared by every row: full width, height wrapping its
				// content.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Rows are added after whatever mytestLayout already holds; an empty array adds
				// none.
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					RelativeLayout item = (RelativeLayout) View.inflate(
							activity.getApplication(), R.layout.mytest_item, null);
					((TextView) item.findViewById(R.id.mytest_title)).setText(record
							.getString("addtime"));
					((TextView) item.findViewById(R.id.mytest_commen)).setText(record
							.getString("commentnum"));
					((TextView) item.findViewById(R.id.mytest_view)).setText(record
							.getString("views"));
					((TextView) item.findViewById(R.id.mytest_like)).setText(record
							.getString("likenum"));
					((RatingBar) item.findViewById(R.id.mytest_star)).setRating(Float
							.parseFloat(record.getString("score")));
					// isrecommendrec is parsed as an int: 0 hides the high-score badge, and any
					// other value leaves it as the layout defines it.
					if (Integer.parseInt(record.getString("isrecommendrec")) == 0) {
						item.findViewById(R.id.mytest_ishighscore).setVisibility(View.GONE);
					}
					// The play icon and the row carry the record JSON for their listeners.
					ImageView play = (ImageView) item.findViewById(R.id.mytest_play);
					play.setTag(record);
					play.setOnClickListener(activity.playClickListener);
					item.setTag(record);
					// A tap on the icon goes to playClickListener and a tap elsewhere on the row
					// goes to moreClickListener, both with the same record.
					item.setOnClickListener(activity.moreClickListener);
					activity.mytestLayout.addView(item, params);
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop at that record; rows added before it remain.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// The dialog is dismissed here and again in onFinish.
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
