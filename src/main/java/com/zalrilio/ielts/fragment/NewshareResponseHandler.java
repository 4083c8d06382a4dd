/*
 * Renders one page of recorded answers into NewshareFragment's listContainer. With a ret of 1 it
 * updates totalPages and the record count. It shows or hides the more link by comparing totalPages
 * with pageParam. It clears the existing rows unless a load-more is pending, then inflates one
 * recommend_item row per record. Each row and its play icon carry the record JSONObject as their
 * tag, for the fragment's click listeners. A network failure rolls back a load-more page step, and
 * the loading dialog is dismissed on success, on JSON errors and on failure.
 */
package com.zalrilio.ielts.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ieltsbox.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewshareResponseHandler extends TextHttpResponseHandler {
	final NewshareFragment fragment;

	NewshareResponseHandler(NewshareFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		Log.i("lastshares", arg0);

		try {
			JSONObject json = new JSONObject(arg0);
			int resCode = json.getInt("ret");
			JSONObject resContent = json.getJSONObject("retinfo");

			if (resCode == 0) {
				fragment.showToast(resContent.getString("errormsg"));
			}

			if (resCode == 1) {
				JSONObject data = resContent.getJSONObject("records");
				JSONObject pageInfo = data.getJSONObject("page");

				fragment.totalPages = pageInfo.getString("allpage");
				
				String recNum = pageInfo.getString("allnum");
				fragment.recNumText.setText("共有"+recNum+"个答题录音");

				// Both values are decimal strings parsed to ints. Equal values mean the last page
				// is showing: for example, allpage "3" with pageParam "3" hides the more link.
				if (Integer.parseInt(fragment.totalPages) == Integer.parseInt(fragment.pageParam)) {
					fragment.listMoreText.setVisibility(View.GONE);
				}

				// While pages remain, for example allpage "3" with pageParam "1", the link is
				// shown and a new NewshareLoadMoreListener is attached.
				if (Integer.parseInt(fragment.totalPages) > Integer.parseInt(fragment.pageParam)) {
					fragment.listMoreText.setVisibility(View.VISIBLE);
					fragment.listMoreText.setOnClickListener(new NewshareLoadMoreListener(this));
				}

				// A first load or a refresh replaces the rows. A load-more, with pending true,
				// keeps them and appends the new page below.
				if (fragment.pending == false) {
					fragment.listContainer.removeAllViews();
				}

				JSONArray records = data.getJSONArray("data");

				for (int i = 0; i < records.length(); i++) {
					JSONObject item = records.getJSONObject(i);
					Log.i("data", item.toString());

					RelativeLayout itemView = (RelativeLayout) View.inflate(fragment.getActivity(), R.layout.recommend_item, null);
					ImageView playIcon = (ImageView) itemView.findViewById(R.id.recommend_play);
					ImageView recordHead = (ImageView) itemView.findViewById(R.id.recommend_head);
					ImageView viewsImage = (ImageView) itemView.findViewById(R.id.recommend_views_image);
					TextView queText = (TextView) itemView.findViewById(R.id.recommend_question);
					TextView highMaster = (TextView) itemView.findViewById(R.id.recommend_highMaster);
					TextView userId = (TextView) itemView.findViewById(R.id.recommend_name);
					TextView addTime = (TextView) itemView.findViewById(R.id.recommend_addtime);
					TextView views = (TextView) itemView.findViewById(R.id.recommend_views);
					RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.recommend_ratingbar);
					LinearLayout moneyLayout = (LinearLayout) itemView.findViewById(R.id.recommend_money);
					ImageView dollarImage = (ImageView) itemView.findViewById(R.id.recommend_monkey_image);
					TextView moneyNum = (TextView) itemView.findViewById(R.id.recommend_money_num);

					JSONObject taskInfo = item.getJSONObject("taskinfo");
					queText.setText(taskInfo.getString("content"));

					// An isreward of "0" hides the reward block. Otherwise reward_yb is shown, and
					// a reward_comid other than "0" switches to the gray dollar icon and gray
					// text.
					if (item.getString("isreward").equals("0")) {
						moneyLayout.setVisibility(View.GONE);
					} else {
						moneyLayout.setVisibility(View.VISIBLE);
						moneyNum.setText(item.getString("reward_yb"));

						if (!item.getString("reward_comid").equals("0")) {
							dollarImage.setImageResource(R.drawable.dollar_gray2x);
							moneyNum.setTextColor(Color.parseColor("#4c5466"));
						}
					}

					addTime.setText(item.getString("date"));

					JSONObject userInfo = item.getJSONObject("userinfo");
					userId.setText(userInfo.getString("userid"));

					views.setText(item.getString("views"));

					// A listened value of "0" shows the plain views icon, and any other value
					// shows the listened icon.
					if (item.getString("listened").equals("0")) {
						viewsImage.setImageResource(R.drawable.view2x);
					} else {
						viewsImage.setImageResource(R.drawable.listened_icon2x);
					}

					String nowtag = item.getJSONObject("userinfo").getString("nowtag");

					// An empty nowtag hides the badge. Otherwise the tag text is shown and
					// ExamUtils.setTitleBackground styles the badge from it.
					if (nowtag.length() == 0) {
						highMaster.setVisibility(View.GONE);
					} else {
						highMaster.setVisibility(View.VISIBLE);
						highMaster.setText(nowtag);
						ExamUtils.setTitleBackground(highMaster, nowtag);
					}

					String userFace = item.getJSONObject("userinfo").getString("face");
					ImageLoader imgLoader = new ImageLoader();
					imgLoader.displayImage(recordHead, userFace, R.drawable.tmpavatar);

					// score must be a numeric string parsed as a float. setIsIndicator makes the
					// bar display-only, so users cannot change the rating.
					ratingBar.setRating(Float.parseFloat(item.getString("score")));
					ratingBar.setIsIndicator(true);

					// The same record object is the tag of both views, so each click listener can
					// read the record back from the view that was clicked.
					playIcon.setTag(item);
					itemView.setTag(item);
					playIcon.setOnClickListener(fragment.listItemClickListener);
					itemView.setOnClickListener(fragment.selectClickListener);
					fragment.listContainer.addView(itemView);
				}
			}

			// pending is reset here so that the next non-load-more response clears the list. This
			// is skipped when parsing throws before reaching it.
			fragment.pending = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so a JSON error still closes the dialog.
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
		// A network failure dismisses the dialog and, for a load-more request, steps pageParam
		// back and clears pending, so the next tap on the more link requests the same page again.
		if (fragment.pending) {
			fragment.pageParam = String.valueOf(Integer.parseInt(fragment.pageParam) - 1);
			fragment.pending = false;
		}
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
