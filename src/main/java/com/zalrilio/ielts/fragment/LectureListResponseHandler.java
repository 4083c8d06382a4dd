/*
 * Handles one page of the lecture list. It reads the page totals, shows or hides the load-more
 * text, and appends one inflated row plus a 1-pixel gray divider for each lecture. The hasMore
 * flag on LectureFragment tells it whether to append to the list or clear it first, and the flag
 * is reset after each parse. LoadMoreClickListener sets the flag and advances pageParam, and
 * onFailure undoes that advance.
 */
package com.zalrilio.ielts.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ieltsbox.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LectureListResponseHandler extends TextHttpResponseHandler {
	final LectureFragment fragment;

	LectureListResponseHandler(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("lectures", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				fragment.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject lectures = retinfo.getJSONObject("lectures");
				JSONArray lectureItems = lectures.getJSONArray("data");

				// totalPages holds "allpage", and pageParam holds the current
				// page.
				fragment.totalPages = lectures.getJSONObject("page").getString(
						"allpage");

				String num = lectures.getJSONObject("page").getString(
						"allnum");

				fragment.titleText.setText("共有" + num + "个网友原创微课");

				// Both values are page numbers parsed from strings. For example, allpage "3" with
				// pageParam "3" hides the load-more text, while pageParam "2" shows it. When
				// pageParam is above allpage, neither branch runs and visibility stays as it was.
				if (Integer.parseInt(fragment.totalPages) == 0
						|| Integer.parseInt(fragment.totalPages) == Integer
								.parseInt(fragment.pageParam)) {
					fragment.moreText.setVisibility(View.GONE);
				}

				if (Integer.parseInt(fragment.totalPages) > Integer
						.parseInt(fragment.pageParam)) {
					fragment.moreText.setVisibility(View.VISIBLE);

					// A new listener is attached on each response that still has pages left.
					fragment.moreText
							.setOnClickListener(new LoadMoreClickListener(this));
				}

				// hasMore false means a first load or a refresh, so old rows are cleared; true
				// means a load-more, so rows are appended.
				if (!fragment.hasMore) {
					fragment.listContainer.removeAllViews();
				}

				for (int i = 0; i < lectureItems.length(); i++) {
					JSONObject itemData = lectureItems.getJSONObject(i);
					Log.i("lectures", itemData.toString());
					LinearLayout view = (LinearLayout) View.inflate(
							fragment.getActivity(), R.layout.weiclass_item,
							null);

					ImageView cover = (ImageView) view
							.findViewById(R.id.weiclass_imageView);
					TextView title = (TextView) view
							.findViewById(R.id.weiclass_title);
					TextView by = (TextView) view.findViewById(R.id.weiclass_by);
					TextView playNum = (TextView) view
							.findViewById(R.id.weiclass_num);

					title.setText(itemData.getString("title"));
					by.setText("by  " + itemData.getString("userid"));
					playNum.setText(itemData.getString("views") + " 次播放");

					String imgUrl = itemData.getString("imgurl");
					ImageLoader imageLoader = new ImageLoader();
					imageLoader.displayImage(cover, imgUrl, R.drawable.tmpavatar);

					TextView line = new TextView(fragment.getActivity());
					line.setBackgroundColor(Color.rgb(238, 238, 238));
					LayoutParams lineParams = new LayoutParams(
							LayoutParams.MATCH_PARENT, 1);

					fragment.listContainer.addView(view);
					fragment.listContainer.addView(line, lineParams);

					// The tag carries the lecture JSON to the fragment's click listener.
					view.setTag(itemData);
					view.setOnClickListener(fragment.clickListener);
				}

			}

			// Reset after any parsed response, including ret 0, so the next load clears the list
			// unless load-more sets the flag again.
			fragment.hasMore = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// A failed load-more steps pageParam back, so the next tap requests the same page again.
		if (fragment.hasMore) {
			fragment.pageParam = String.valueOf(Integer.parseInt(fragment.pageParam) - 1);
			fragment.hasMore = false;
		}
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
