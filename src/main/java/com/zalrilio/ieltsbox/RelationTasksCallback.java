/*
 * Fills the related-tasks tab of OpenRecords from a shared-tests reply. With no records, it
 * disables paging and adds a centred grey notice. Otherwise it stores allPage, sets pull-up
 * paging, and inflates a recommend_item row per record with the question content, time, user id,
 * views, a tag badge, avatar and score, then appends it to recordsListLayout. On ret 0 the
 * server's errormsg is toasted, and the loading dialog is dismissed on failure and in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;

import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelationTasksCallback extends TextHttpResponseHandler {
    final OpenRecords records;

    RelationTasksCallback(OpenRecords openrecords) {
        super();
        records = openrecords;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("ielts_sharetestsofrelationtasktype", s);
        try {
            JSONObject json = new JSONObject(s);
            int ret = json.getInt("ret");
            JSONObject retinfo = json.getJSONObject("retinfo");
            if(ret == 0)
                records.showToast(retinfo.getString("errormsg"));
            if(ret == 1) {
                JSONArray data = retinfo.getJSONObject("records").getJSONArray("data");
                // The notice is appended after any rows already in recordsListLayout. Its top
                // margin of 100 is in raw pixels, not dp.
                if(data.length() == 0) {
                    records.scrollView.setMode(Mode.DISABLED);
                    TextView emptyText = new TextView(records.getApplication());
                    LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    emptyParams.setMargins(0, 100, 0, 0);
                    emptyText.setText("\u76EE\u524D\u6CA1\u6709\u6570\u636E\u52A0\u8F7D");
                    emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
                    emptyText.setTextColor(Color.parseColor("#4c5466"));
                    records.recordsListLayout.addView(emptyText, emptyParams);
                } else {
                // allPage comes from this reply, as in the other two tabs.
                records.allPage = retinfo.getJSONObject("records").getJSONObject("page").getString("allpage");
                // page and allPage are compared as integers. For example, page "3" of allpage "3"
                // turns pull-up off.
                if(Integer.parseInt(records.page) == Integer.parseInt(records.allPage)) {
                    records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else {
                    records.scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                }
                for(int i = 0; i < data.length(); i++) {
                    RelativeLayout layout = (RelativeLayout) View.inflate(records.getApplication(), R.layout.recommend_item, null);
                    // Each lookup overwrites a shared field on records, so after the loop these
                    // fields point at the last row's views.
                    records.playButton = (ImageView) layout.findViewById(R.id.recommend_play);
                    records.questionText = (TextView) layout.findViewById(R.id.recommend_question);
                    records.headImage = (ImageView) layout.findViewById(R.id.recommend_head);
                    records.highMasterText = (TextView) layout.findViewById(R.id.recommend_highMaster);
                    records.addTimeText = (TextView) layout.findViewById(R.id.recommend_addtime);
                    records.nameText = (TextView) layout.findViewById(R.id.recommend_name);
                    records.viewsText = (TextView) layout.findViewById(R.id.recommend_views);
                    records.scoreBar = (RatingBar) layout.findViewById(R.id.recommend_ratingbar);
                    JSONObject record = data.getJSONObject(i);
                    String content = record.getJSONObject("taskinfo").getString("content");
                    records.questionText.setText(content);
                    records.addTimeText.setText(record.getString("addtime"));
                    records.nameText.setText(record.getJSONObject("userinfo").getString("userid"));
                    records.viewsText.setText(record.getString("views"));
                    records.viewsImage = (ImageView) layout.findViewById(R.id.recommend_views_image);
                    String nowtag = record.getJSONObject("userinfo").getString("nowtag");
                    // An empty nowtag hides the badge. Otherwise ExamUtils.setTitleBackground
                    // styles the badge from the tag text.
                    if(nowtag.length() == 0) {
                        records.highMasterText.setVisibility(View.GONE);
                    } else {
                        records.highMasterText.setVisibility(View.VISIBLE);
                        records.highMasterText.setText(nowtag);
                        ExamUtils.setTitleBackground(records.highMasterText, nowtag);
                    }
                    // A new ImageLoader is created for each row and given headImage, this face
                    // value and tmpavatar.
                    String face = record.getJSONObject("userinfo").getString("face");
                    (new ImageLoader()).displayImage(records.headImage, face, R.drawable.tmpavatar);
                    String score = record.getString("score");
                    // score must parse as a float; for example, "3.5" sets the rating to 3.5. A
                    // non-numeric score throws NumberFormatException, which is outside this
                    // method's JSONException catch.
                    float rating = Float.parseFloat(score);
                    Log.i("score", (new StringBuilder(String.valueOf(score))).toString());
                    records.scoreBar.setRating(rating);
                    // listened equal to "0" shows the view icon. Any other value shows the
                    // listened icon.
                    if(record.getString("listened").equals("0"))
                        records.viewsImage.setImageResource(R.drawable.view2x);
                    else
                        records.viewsImage.setImageResource(R.drawable.listened_icon2x);
                    // The play button and the whole row carry the same record JSON as their tag.
                    records.playButton.setTag(record);
                    records.recordsListLayout.addView(layout);
                    layout.setTag(record);
                    records.playButton.setOnClickListener(records.playListener);
                    layout.setOnClickListener(records.itemListener);
                }
                }
            }
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        records.dismissLoadingDialog();
        records.showToast("\u7F51\u7EDC\u9519\u8BEF");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        records.dismissLoadingDialog();
    }
}
