/*
 * Parses a paged lecture listing and appends one inflated weiclass_item row per lecture to the
 * activity's lectureList, each followed by a divider. The reply carries ret and retinfo. When ret
 * is 0, retinfo.errormsg is shown as a toast. When ret is 1, the code updates totalPages, switches
 * moreView on or off, and adds the rows. Each row keeps its JSON item as its view tag, and the
 * activity's lectureClickListener reads that tag on a tap.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LectureListCallback2 extends TextHttpResponseHandler {

	final AllLecturesActivity activity;

	LectureListCallback2(final AllLecturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("lecture", result);
		JSONObject fullJsonObject;
		try {
			fullJsonObject = new JSONObject(result);
			int result_code = fullJsonObject.getInt("ret");
			// retinfo is needed for every ret value; if it is missing, a JSONException skips both
			// branches and only the dialog is dismissed.
			JSONObject message = fullJsonObject.getJSONObject("retinfo");
			if (result_code == 0) {
				String errorStr = message.getString("errormsg");
				this.activity.showToast(errorStr);
			}

			if (result_code == 1) {
				JSONObject lectureObject = message.getJSONObject("lectures");
				JSONObject pageObject = lectureObject.getJSONObject("page");
				this.activity.totalPages = pageObject.getString("allpage");
				// totalPages holds allpage. With 3 pages, page 3 hides moreView, and page 1 or 2
				// shows it with a new click listener.
				if (Integer.parseInt(activity.totalPages) == Integer
						.parseInt(activity.page)) {
					this.activity.moreView.setVisibility(View.GONE);
				}
				// When page is past totalPages, neither check matches and moreView keeps whatever
				// state it had.
				if (Integer.parseInt(activity.totalPages) > Integer
						.parseInt(activity.page)) {
					this.activity.moreView.setVisibility(View.VISIBLE);
					this.activity.moreView.setText("点击加载更多微课");
					this.activity.moreView
							.setOnClickListener(new PageIncrementClickListener(
									this));
				}
				// Rows are appended, never cleared, so each later page adds below the rows already
				// shown.
				JSONArray dataArray = lectureObject.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					LinearLayout layout = (LinearLayout) View.inflate(
							this.activity,
							R.layout.weiclass_item, null);
					ImageView weiclass_imageView = (ImageView) layout
							.findViewById(R.id.weiclass_imageView);
					TextView weiclass_title = (TextView) layout
							.findViewById(R.id.weiclass_title);
					TextView weiclass_by = (TextView) layout
							.findViewById(R.id.weiclass_by);
					TextView weiclass_num = (TextView) layout
							.findViewById(R.id.weiclass_num);
					JSONObject item = dataArray
							.getJSONObject(i);
					weiclass_title.setText(item.getString("title"));
					weiclass_by.setText("by" + "  " + item.getString("userid"));
					weiclass_num.setText(item.getString("views") + "次播放");
					String ImageUrl = item.getString("imgurl");
					ImageLoader il = new ImageLoader();
					il.displayImage(weiclass_imageView, ImageUrl,
							R.drawable.tmpavatar);
					// A bare TextView with a light grey background, full width and 1px high,
					// serves as the divider under each row.
					TextView lineText = new TextView(this.activity);
					lineText.setBackgroundColor(Color.rgb(238, 238, 238));
					ViewGroup.LayoutParams lineLayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1);
					this.activity.lectureList.addView(layout);
					this.activity.lectureList.addView(lineText,
							lineLayoutParams);
					layout.setTag(item);
					layout.setOnClickListener(this.activity.lectureClickListener);
				}
			}
		} catch (JSONException e) {
			// A bad item stops the loop there, and rows already added stay in place.
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// Failure only closes the dialog; rows and page state are left as they were.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
