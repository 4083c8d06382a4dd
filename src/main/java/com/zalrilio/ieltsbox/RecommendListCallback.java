/*
 * Builds the recommend screen's list from a server reply. For each record it inflates a
 * recommend_item row and fills in the question text, add time, user id, view count, tag badge,
 * avatar and star rating. It then wires the play, row and avatar clicks to the activity's shared
 * listeners. The row, its play button and its avatar all carry the record's JSON as their tag,
 * which those listeners read back. On ret 0 the error is only logged. The loading dialog is hidden
 * after parsing and on failure.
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

class RecommendListCallback extends TextHttpResponseHandler {

	final RecommendActivity activity;

	RecommendListCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		RelativeLayout item;
		Log.i("Recommend", t);

		try {
			JSONObject jsonObject = new JSONObject(t);
			int ret = jsonObject.getInt("ret");

			if (ret == 0) {
				JSONObject retinfo = jsonObject.getJSONObject("retinfo");
				Log.i("数据获取失败", retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject retinfo = jsonObject.getJSONObject("retinfo");
				JSONObject records = retinfo.getJSONObject("records");
				JSONArray jsonArray = records.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					item = (RelativeLayout) View.inflate(
							activity.getApplication(), R.layout.recommend_item,
							null);
					// The activity's view fields are overwritten for every row, so after the loop
					// they point at the last row's views.
					activity.playButton = (ImageView) item
							.findViewById(R.id.recommend_play);
					activity.questionView = (TextView) item
							.findViewById(R.id.recommend_question);
					activity.headImage = (ImageView) item
							.findViewById(R.id.recommend_head);
					activity.highMasterView = (TextView) item
							.findViewById(R.id.recommend_highMaster);
					activity.addTimeView = (TextView) item
							.findViewById(R.id.recommend_addtime);
					activity.nameView = (TextView) item
							.findViewById(R.id.recommend_name);
					activity.viewsCountView = (TextView) item
							.findViewById(R.id.recommend_views);
					activity.ratingBar = (RatingBar) item
							.findViewById(R.id.recommend_ratingbar);
					JSONObject temp = jsonArray.getJSONObject(i);
					String content = temp.getJSONObject("taskinfo").getString(
							"content");
					activity.questionView.setText(content);
					activity.addTimeView.setText(temp.getString("addtime"));
					activity.nameView.setText(temp.getJSONObject("userinfo")
							.getString("userid"));
					activity.viewsCountView.setText(temp.getString("views"));
					String nowTag = temp.getJSONObject("userinfo").getString(
							"nowtag");
					// An empty nowtag hides the badge. A non-empty one shows it, each of the four
					// known tag texts gets its own background, and any other text keeps the
					// layout's default background.
					if (nowTag.length() == 0) {
						activity.highMasterView.setVisibility(View.GONE);
					} else {
						activity.highMasterView.setVisibility(View.VISIBLE);
						activity.highMasterView.setText(nowTag);

						if (nowTag.equals("奋斗达人")) {
							activity.highMasterView
									.setBackgroundResource(R.drawable.fendoudaren);
						} else if (nowTag.equals("备考达人")) {
							activity.highMasterView
									.setBackgroundResource(R.drawable.beikaodaren);
						} else if (nowTag.equals("点评达人")) {
							activity.highMasterView
									.setBackgroundResource(R.drawable.dianpingdaren);
						} else if (nowTag.equals("在线达人")) {
							activity.highMasterView
									.setBackgroundResource(R.drawable.zaixiandaren);
						}
					}
					String uimage = temp.getJSONObject("userinfo").getString(
							"face");
					activity.loadImage(uimage, activity.headImage);

					String score = temp.getString("score");
					// score is parsed as a float; for example, "4.5" leads to setRating(4.5f).
					float rating = Float.parseFloat(score);
					Log.i("score", score + "..." + rating);
					activity.ratingBar.setRating(rating);
					// RecommendRecordClickListener reads recordid from these tags, and
					// RecommendTutorClickListener reads mid.
					activity.playButton.setTag(temp);
					item.setTag(temp);
					activity.headImage.setTag(temp);
					activity.recommendItem.addView(item);
					activity.playButton
							.setOnClickListener(activity.playClickListener);
					item.setOnClickListener(activity.recordClickListener);
					activity.headImage
							.setOnClickListener(activity.tutorClickListener);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after either ret branch and after a parse error, so a successful reply always
		// hides the dialog.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
