/*
 * Turns one page of the shared-recordings reply into rows on NewShareRecordActivity. On ret 1 it
 * sets the more button from the page count. It then inflates a recommend_item row per record and
 * fills in the question text, reward, date, user id, views, title tag, avatar and rating. Each
 * row's play icon goes to the activity's itemClickListener and the row itself to a new
 * ShareRecordItemClickListener, and both read the record JSON tag. The loading dialog closes after
 * parsing and on failure.
 */
package com.zalrilio.ieltsbox;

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

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShareRecordResponseCallback extends TextHttpResponseHandler {
    final NewShareRecordActivity activity;

    ShareRecordResponseCallback(NewShareRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String str) {
        Log.i("sharesoftask", str);
        try {
            JSONObject response = new JSONObject(str);
            int ret = response.getInt("ret");
            JSONObject retInfo = response.getJSONObject("retinfo");
            // A ret of 0 toasts the server's error message and adds no rows.
            if (ret == 0) {
                activity.showToast(retInfo.getString("errormsg"));
            }
            if (ret == 1) {
                JSONObject recordsInfo = retInfo.getJSONObject("records");
                // totalPages holds the page count. An equal page hides the more button and a lower
                // page shows it; a page past the count leaves the button as it was.
                activity.totalPages = recordsInfo.getJSONObject("page").getString("allpage");
                if (Integer.parseInt(activity.page) == Integer.parseInt(activity.totalPages)) {
                    activity.moreButton.setVisibility(View.GONE);
                }
                if (Integer.parseInt(activity.page) < Integer.parseInt(activity.totalPages)) {
                    activity.moreButton.setVisibility(View.VISIBLE);
                    // A new load-more listener is attached on each page that still has pages after
                    // it.
                    activity.moreButton.setOnClickListener(new ShareRecordLoadMoreClickListener(this));
                }
                JSONArray data = recordsInfo.getJSONArray("data");
                // Rows are appended to listLayout in reply order. A JSONException on any record
                // ends the loop, and rows already added are kept.
                for (int i2 = 0; i2 < data.length(); i2++) {
                    RelativeLayout itemLayout = (RelativeLayout) View.inflate(
                            activity.getApplication(), R.layout.recommend_item,
                            null);
                    ImageView playView = (ImageView) itemLayout
                            .findViewById(R.id.recommend_play);
                    ImageView headView = (ImageView) itemLayout
                            .findViewById(R.id.recommend_head);
                    // 题目
                    TextView questionView = (TextView) itemLayout
                            .findViewById(R.id.recommend_question);
                    // 等级头衔
                    TextView tagView = (TextView) itemLayout
                            .findViewById(R.id.recommend_highMaster);
                    // 用户人名
                    TextView nameView = (TextView) itemLayout
                            .findViewById(R.id.recommend_name);
                    // 添加时间
                    TextView timeView = (TextView) itemLayout
                            .findViewById(R.id.recommend_addtime);
                    // 查看人数
                    TextView viewsView = (TextView) itemLayout
                            .findViewById(R.id.recommend_views);
                    // 显示评分
                    RatingBar ratingBar = (RatingBar) itemLayout
                            .findViewById(R.id.recommend_ratingbar);
                    // The record is read only after the row's views are looked up. The question
                    // text comes from its nested taskinfo object.
                    JSONObject item = data.getJSONObject(i2);
                    // 悬赏Y币
                    LinearLayout rewardLayout = (LinearLayout) itemLayout
                            .findViewById(R.id.recommend_money);
                    TextView rewardView = (TextView) itemLayout
                            .findViewById(R.id.recommend_money_num);
                    questionView.setText(item.getJSONObject("taskinfo")
                            .getString("content"));
                    // An isreward of "0" hides the reward block. Any other value shows it with the
                    // reward_yb amount.
                    if (item.getString("isreward").equals("0")) {
                        rewardLayout.setVisibility(View.GONE);
                    } else {
                        rewardLayout.setVisibility(View.VISIBLE);
                        rewardView.setText(item.getString("reward_yb"));
                    }

                    timeView.setText(item.getString("date"));
                    // The name line is filled from userinfo.userid.
                    nameView.setText(item.getJSONObject("userinfo")
                            .getString("userid"));
                    viewsView.setText(item.getString("views"));
                    String tag = item.getJSONObject("userinfo")
                            .getString("nowtag");
                    // An empty nowtag hides the title tag. Otherwise the text is shown, and
                    // ExamUtils picks its background from that same tag string.
                    if (tag.length() == 0) {
                        tagView.setVisibility(View.GONE);
                    } else {
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setText(tag);
                        ExamUtils.setTitleBackground(tagView, tag);
                    }

                    String face = item.getJSONObject("userinfo")
                            .getString("face");

                    // A new ImageLoader is made for each row to put the userinfo face image into
                    // the avatar view, with the tmpavatar drawable passed along.
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.displayImage(headView, face, R.drawable.tmpavatar);

                    ratingBar.setRating(Float.parseFloat(item
                            .getString("score")));
                    // Marked as an indicator, so the stars only display the score and ignore
                    // touches.
                    ratingBar.setIsIndicator(true);
                    // The same record JSON is the tag of both the play icon and the row, and their
                    // listeners read it back.
                    playView.setTag(item);
                    itemLayout.setTag(item);
                    playView.setOnClickListener(activity.itemClickListener);
                    itemLayout
                            .setOnClickListener(new ShareRecordItemClickListener(this));
                    activity.listLayout.addView(itemLayout);

                }
            }
        } catch (JSONException e) {
            // A malformed reply only prints a trace, and rows added before the failing record
            // stay.
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        // A network failure shows a generic error toast and closes the dialog, leaving existing
        // rows and the more button unchanged.
        activity.showToast("网络错误");
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
