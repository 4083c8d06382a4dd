/*
 * Handles the reply that lists the user's own recordings for the current question and appends one
 * inflated mytest_item row per record to myRecordList. With ret 1, the records.data array decides
 * whether myRecordLayout shows at all. Each row shows the record's time, comment, view and like
 * counts, a star score and a high-score mark. The row and its play icon both carry the record's
 * JSON object as tag. Rows are only appended, so clearing earlier ones is left to the caller;
 * SaveRecordCallback calls removeAllViews before loadMyRecords.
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

class MyTestListCallback extends TextHttpResponseHandler {
    final DoQuestionActivity activity;

    MyTestListCallback(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        JSONObject Json_T = null;
        JSONObject Retinfo = null;
        int code = -1;
        Log.i("mytest", "onSuccess :" + t);

        try {
            Json_T = new JSONObject(t);
            code = Json_T.getInt("ret");
            // Read before the ret check, so a reply without retinfo throws and skips both
            // branches; the dialog is still dismissed below.
            Retinfo = Json_T.getJSONObject("retinfo");
            if (code == 0) {
                activity.showToast(Retinfo.getString("errormsg"));
            }
            if (code == 1) {
                // 我的录音
                JSONObject recordsObj = Retinfo.getJSONObject("records");
                JSONArray recordsArray = recordsObj.getJSONArray("data");

                // An empty data array hides the whole section rather than showing an empty list.
                if (recordsArray.length() == 0) {
                    activity.myRecordLayout.setVisibility(View.GONE);
                } else {
                    activity.myRecordLayout.setVisibility(View.VISIBLE);
                    TextView recordTime = null;
                    TextView recordComment = null;
                    TextView recordLike = null;
                    RatingBar recordStar = null;
                    ImageView recordPlay = null;
                    TextView recordIshighscore = null;
                    RelativeLayout recordItem = null;
                    // One LayoutParams instance is shared by every row: full width, with the
                    // height wrapping the row's content.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < recordsArray.length(); i++) {
                        JSONObject jsonObj = recordsArray.getJSONObject(i);
                        // Inflated with a null parent, so the row's layout params come only from
                        // the addView call at the end of the loop.
                        recordItem = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.mytest_item, null);
                        recordTime = (TextView) recordItem.findViewById(R.id.mytest_title);
                        recordTime.setText(jsonObj.getString("addtime"));
                        recordComment = (TextView) recordItem.findViewById(R.id.mytest_commen);
                        recordComment.setText(jsonObj.getString("commentnum"));
                        recordLike = (TextView) recordItem.findViewById(R.id.mytest_view);
                        recordLike.setText(jsonObj.getString("views"));
                        // recordLike is reused: first for the view count, then for the like count.
                        recordLike = (TextView) recordItem.findViewById(R.id.mytest_like);
                        recordLike.setText(jsonObj.getString("likenum"));
                        recordStar = (RatingBar) recordItem.findViewById(R.id.mytest_star);
                        // score arrives as a string and is parsed as a float for the star bar, so
                        // "4" gives a rating of 4.0.
                        recordStar.setRating(Float.parseFloat(jsonObj.getString("score")));
                        recordIshighscore = (TextView) recordItem
                                .findViewById(R.id.mytest_ishighscore);
                        // The high-score mark stays visible unless isrecommendrec parses to 0; any
                        // other integer keeps it.
                        if (Integer.parseInt(jsonObj.getString("isrecommendrec")) == 0) {
                            recordIshighscore.setVisibility(View.GONE);
                        }

                        recordPlay = (ImageView) recordItem.findViewById(R.id.mytest_play);
                        // The play icon and the row both carry the record's JSONObject and use the
                        // activity-wide listeners, so the per-row data travels on the view itself.
                        recordPlay.setTag(jsonObj);
                        recordPlay.setOnClickListener(activity.userImageClickListener);
                        recordItem.setTag(jsonObj);
                        recordItem.setOnClickListener(activity.recordItemClickListener);
                        // A key missing from one record throws mid-loop, so rows added before it
                        // stay and later records are not shown.
                        activity.myRecordList.addView(recordItem, params);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after ret 0, ret 1 or a JSONException alike, so the dialog closes whatever the
        // parse outcome.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        // A network failure changes nothing but the dialog; rows already in myRecordList stay.
        activity.dismissLoadingDialog();
    }
}
