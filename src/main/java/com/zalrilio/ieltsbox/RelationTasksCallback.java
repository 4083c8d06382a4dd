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

import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds recommend_item rows into recordsContainer from one reply. Rows are only appended, and
 * nothing here removes earlier ones.
 */
class RelationTasksCallback extends com.a.a.a.f {
    final OpenRecords records;

    RelationTasksCallback(OpenRecords openrecords) {
        super();
        records = openrecords;
    }

    @Override
    public void a(String s) {
        Log.i("ielts_sharetestsofrelationtasktype", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                records.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONArray jsonarray = jsonobject1.getJSONObject("records").getJSONArray("data");
                // With no data, paging is disabled and a TextView is added in place of rows: full
                // width, wrap height, 100 px top margin, centred horizontally.
                if(jsonarray.length() == 0) {
                    records.scrollView.setMode(Mode.DISABLED);
                    TextView textview = new TextView(records.getApplication());
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutparams.setMargins(0, 100, 0, 0);
                    textview.setText("\u76EE\u524D\u6CA1\u6709\u6570\u636E\u52A0\u8F7D");
                    textview.setGravity(Gravity.CENTER_HORIZONTAL);
                    textview.setTextColor(Color.parseColor("#4c5466"));
                    records.recordsListLayout.addView(textview, layoutparams);
                } else {
                // allPage comes from this reply, as in the other two tabs.
                records.allPage = jsonobject1.getJSONObject("records").getJSONObject("page").getString("allpage");
                if(Integer.parseInt(records.page) == Integer.parseInt(records.allPage)) {
                    records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else {
                    records.scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                }
                for(int j = 0; j < jsonarray.length(); j++) {
                    RelativeLayout relativelayout = (RelativeLayout) View.inflate(records.getApplication(), R.layout.recommend_item, null);
                    // Each row's views go into shared fields on records and are overwritten by the
                    // next row, so after the loop they point at the last row.
                    records.playButton = (ImageView) relativelayout.findViewById(R.id.recommend_play);
                    records.questionText = (TextView) relativelayout.findViewById(R.id.recommend_question);
                    records.headImage = (ImageView) relativelayout.findViewById(R.id.recommend_head);
                    records.highMasterText = (TextView) relativelayout.findViewById(R.id.recommend_highMaster);
                    records.addTimeText = (TextView) relativelayout.findViewById(R.id.recommend_addtime);
                    records.nameText = (TextView) relativelayout.findViewById(R.id.recommend_name);
                    records.viewsText = (TextView) relativelayout.findViewById(R.id.recommend_views);
                    records.scoreBar = (RatingBar) relativelayout.findViewById(R.id.recommend_ratingbar);
                    JSONObject jsonobject3 = jsonarray.getJSONObject(j);
                    String s1 = jsonobject3.getJSONObject("taskinfo").getString("content");
                    records.questionText.setText(s1);
                    records.addTimeText.setText(jsonobject3.getString("addtime"));
                    records.nameText.setText(jsonobject3.getJSONObject("userinfo").getString("userid"));
                    records.viewsText.setText(jsonobject3.getString("views"));
                    records.viewsImage = (ImageView) relativelayout.findViewById(R.id.recommend_views_image);
                    String s2 = jsonobject3.getJSONObject("userinfo").getString("nowtag");
                    // An empty nowtag hides the master label. Otherwise the label shows the tag,
                    // which is also passed to ExamUtils.setTitleBackground.
                    if(s2.length() == 0) {
                        records.highMasterText.setVisibility(View.GONE);
                    } else {
                        records.highMasterText.setVisibility(View.VISIBLE);
                        records.highMasterText.setText(s2);
                        ExamUtils.setTitleBackground(records.highMasterText, s2);
                    }
                    String s3 = jsonobject3.getJSONObject("userinfo").getString("face");
                    (new ImageLoader()).displayImage(records.headImage, s3, R.drawable.tmpavatar);
                    String s4 = jsonobject3.getString("score");
                    // score must be a numeric string. Otherwise parseFloat throws
                    // NumberFormatException, which escapes the JSONException catch.
                    float f = Float.parseFloat(s4);
                    Log.i("score", (new StringBuilder(String.valueOf(s4))).toString());
                    records.scoreBar.setRating(f);
                    // Only listened "0" shows the view icon, and any other value shows the
                    // listened icon.
                    if(jsonobject3.getString("listened").equals("0"))
                        records.viewsImage.setImageResource(R.drawable.view2x);
                    else
                        records.viewsImage.setImageResource(R.drawable.listened_icon2x);
                    // The play button and the row both carry the row's JSONObject as tag, because
                    // one listener instance serves every row.
                    records.playButton.setTag(jsonobject3);
                    records.recordsListLayout.addView(relativelayout);
                    relativelayout.setTag(jsonobject3);
                    records.playButton.setOnClickListener(records.playListener);
                    relativelayout.setOnClickListener(records.itemListener);
                }
                }
            }
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void a(Throwable throwable) {
        records.dismissLoadingDialog();
        records.showToast("\u7F51\u7EDC\u9519\u8BEF");
    }

    @Override
    public void d() {
        super.d();
        records.dismissLoadingDialog();
    }
}
