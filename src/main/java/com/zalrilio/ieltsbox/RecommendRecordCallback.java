/*
 * Renders one page of answer records into the listen activity's recordList, with one inflated
 * recommend_item per record. While page is below totalPages, the more text gets a
 * LoadMoreClickListener that advances page and calls loadRecords, which brings the next page back
 * here to be appended. onFinish clears isReady; when filterActive is set, it also flips
 * filterChecked and the select image to match.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendRecordCallback extends TextHttpResponseHandler {

	final MyListenActivity activity;

	RecommendRecordCallback(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("mylistenrecord", result);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			// retinfo is read before ret, so it must exist for both ret values or the catch skips
			// every UI update.
			JSONObject jsonMessage = jsonObject.getJSONObject("retinfo");
			int result_code = jsonObject.getInt("ret");

			if (result_code == 0) {
				String wrongmessage = jsonMessage.getString("errormsg");
				Toast.makeText(this.activity.getApplication(), wrongmessage,
						Toast.LENGTH_SHORT).show();
				Log.i("数据获取失败", wrongmessage);
			}

			if (result_code == 1) {
				// totalPages gets records.page.allpage. Both page and totalPages must parse as ints.
				activity.totalPages = jsonMessage.getJSONObject("records")
						.getJSONObject("page").getString("allpage");
				Log.i("allpage", this.activity.totalPages);
				// With page "1" and allpage "3", the more text shows; at page "3" it is hidden; a
				// page beyond allpage leaves it unchanged.
				if (Integer.parseInt(activity.page) < Integer
						.parseInt(activity.totalPages)) {
					this.activity.loadMoreText.setVisibility(View.VISIBLE);
					this.activity.loadMoreText
							.setOnClickListener(new LoadMoreClickListener(this));
				}
				if (Integer.parseInt(activity.page) == Integer
						.parseInt(activity.totalPages)) {
					this.activity.loadMoreText.setVisibility(View.GONE);
				}
				JSONArray jsonArray = jsonMessage.getJSONObject("records")
						.getJSONArray("data");
				this.activity.recordText.setText("答题录音");
				// An empty data array reuses loadMoreText as a hint and forces it visible, even if
				// the equality check above just hid it.
				if (jsonArray.length() == 0) {
					this.activity.loadMoreText.setVisibility(View.VISIBLE);
					this.activity.loadMoreText.setText("快去听大神分享的私家备考秘笈吧!");
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					final RelativeLayout layout = (RelativeLayout) View
							.inflate(this.activity.getApplication(),
									R.layout.recommend_item, null);
					// These activity fields are overwritten for every row, so after the loop they
					// point at the last row's views.
					this.activity.recordIcon = (ImageView) layout
							.findViewById(R.id.recommend_play);
					this.activity.emptyText = (TextView) layout
							.findViewById(R.id.recommend_question);
					this.activity.lectureIcon = (ImageView) layout
							.findViewById(R.id.recommend_head);
					this.activity.playCountText = (TextView) layout
							.findViewById(R.id.recommend_highMaster);
					this.activity.timeText = (TextView) layout
							.findViewById(R.id.recommend_addtime);
					this.activity.selectText = (TextView) layout
							.findViewById(R.id.recommend_name);
					this.activity.authorText = (TextView) layout
							.findViewById(R.id.recommend_views);
					this.activity.ratingBar = (RatingBar) layout
							.findViewById(R.id.recommend_ratingbar);
					JSONObject item = jsonArray.getJSONObject(i);

					JSONObject taskItem = item.getJSONObject("taskinfo");
					String title = taskItem.getString("content");
					this.activity.emptyText.setText(title);
					this.activity.timeText
							.setText(item.getString("addtime"));
					JSONObject userItem1 = item.getJSONObject("userinfo");
					this.activity.selectText
							.setText(userItem1.getString("userid"));
					this.activity.authorText
							.setText(item.getString("views"));
					this.activity.sortIcon = (ImageView) layout
							.findViewById(R.id.recommend_views_image);
					JSONObject userItem2 = item.getJSONObject("userinfo");
					String nowtag = userItem2.getString("nowtag");
					// An empty nowtag hides the badge; otherwise ExamUtils.setTitleBackground
					// styles it from the tag text.
					if (nowtag.length() == 0) {
						activity.playCountText.setVisibility(View.GONE);
					} else {
						activity.playCountText.setVisibility(View.VISIBLE);
						activity.playCountText.setText(nowtag);
						ExamUtils.setTitleBackground(
								activity.playCountText, nowtag);
					}
					JSONObject userItem3 = item.getJSONObject("userinfo");
					String face = userItem3.getString("face");
					ImageLoader il = new ImageLoader();
					il.displayImage(this.activity.lectureIcon, face,
							R.drawable.tmpavatar);

					String score = item.getString("score");
					// score must be numeric text; for example "3.5" sets the rating bar to 3.5.
					float realScore = Float.parseFloat(score);
					Log.i("score", String.valueOf(score));
					this.activity.ratingBar.setRating(realScore);

					String listenedString = item.getString("listened");
					// A listened value of "0" shows the view icon; any other value shows the
					// listened icon.
					if (listenedString.equals("0")) {
						this.activity.sortIcon
								.setImageResource(R.drawable.view2x);
					} else {
						this.activity.sortIcon
								.setImageResource(R.drawable.listened_icon2x);
					}

					// The play icon and the whole row both carry the JSON item as their tag; the
					// icon goes to recordClickListener and the row to lectureClickListener.
					this.activity.recordIcon.setTag(item);
					this.activity.recordList.addView(layout);
					layout.setTag(item);
					this.activity.recordIcon
							.setOnClickListener(this.activity.recordClickListener);
					layout.setOnClickListener(this.activity.lectureClickListener);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}// Callback get record content

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		activity.isReady = false;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.activity.isReady = false;
		// The select image and filterChecked flip only for a request flagged by filterActive,
		// which is then reset so later page loads leave them alone. Because this is onFinish, the
		// flip happens after success and after failure alike.
		if (activity.filterActive) {
			if (activity.filterChecked) {
				this.activity.selectImage
						.setImageResource(R.drawable.mylisten_select2x);
				activity.filterChecked = false;
			} else {
				this.activity.selectImage
						.setImageResource(R.drawable.mylisten_selected2x);
				activity.filterChecked = true;
			}
		}
		activity.filterActive = false;
	}
}
