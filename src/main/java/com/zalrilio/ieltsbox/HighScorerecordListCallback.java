/*
 * Builds the list of high-scoring answer recordings from a server reply, appending one
 * recommend_item row per record to the activity's recordList. The reply's page count is stored in
 * totalPages and compared with the current page to set the more view and the pull-to-refresh mode.
 * A summary text shows the total count. Each row shows the question, reward, date, user, views,
 * listened icon, title tag, avatar and score. Its play button and whole layout carry the record
 * JSON as a tag for itemClickListener and moreClickListener.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HighScorerecordListCallback extends TextHttpResponseHandler
{
    final AllHighScorerecordActivity activity;

    HighScorerecordListCallback(AllHighScorerecordActivity allhighscorerecordactivity)
    {
        super();
        activity = allhighscorerecordactivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s)
    {
        Log.i("lastshares", s);
        try
        {
            JSONObject json = new JSONObject(s);
            int ret = json.getInt("ret");
            JSONObject retinfo = json.getJSONObject("retinfo");
            if (ret == 0)
                activity.showToast(retinfo.getString("errormsg"));
            if (ret == 1)
            {
                JSONObject records = retinfo.getJSONObject("records");
                JSONObject page = records.getJSONObject("page");
                // totalPages keeps allpage as a string on the activity. The checks below parse it
                // and page as ints.
                activity.totalPages = page.getString("allpage");
                // On the last page the more view is hidden and pull-to-refresh is disabled, for
                // example with allpage 4 and page 4. With allpage 5 and page 4, the next check
                // shows the load-more text instead. If page is past allpage, neither branch
                // changes anything.
                if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.page))
                {
                    activity.moreView.setVisibility(View.GONE);
                    activity.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (Integer.parseInt(activity.totalPages) > Integer.parseInt(activity.page))
                {
                    activity.moreView.setVisibility(View.VISIBLE);
                    activity.moreView.setText("\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A\u5F55\u97F3");
                }
                // The count line puts allnum between two fixed strings.
                activity.recordNumView.setText((new StringBuilder("\u5171\u6709")).append(page.getString("allnum")).append("\u4E2A\u7B54\u9898\u5F55\u97F3").toString());
                JSONArray data = records.getJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                {
                    JSONObject record = data.getJSONObject(i);
                    Log.i("data", record.toString());
                    RelativeLayout layout = (RelativeLayout)View.inflate(activity, R.layout.recommend_item, null);
                    ImageView playButton = (ImageView)layout.findViewById(R.id.recommend_play);
                    ImageView headImage = (ImageView)layout.findViewById(R.id.recommend_head);
                    ImageView viewsImage = (ImageView)layout.findViewById(R.id.recommend_views_image);
                    TextView questionText = (TextView)layout.findViewById(R.id.recommend_question);
                    TextView tagText = (TextView)layout.findViewById(R.id.recommend_highMaster);
                    TextView nameText = (TextView)layout.findViewById(R.id.recommend_name);
                    TextView addTimeText = (TextView)layout.findViewById(R.id.recommend_addtime);
                    TextView viewsText = (TextView)layout.findViewById(R.id.recommend_views);
                    RatingBar ratingBar = (RatingBar)layout.findViewById(R.id.recommend_ratingbar);
                    LinearLayout rewardLayout = (LinearLayout)layout.findViewById(R.id.recommend_money);
                    TextView rewardText = (TextView)layout.findViewById(R.id.recommend_money_num);
                    questionText.setText(record.getJSONObject("taskinfo").getString("content"));
                    // The reward block is hidden only when isreward is exactly "0". Any other
                    // value shows it with reward_yb as the amount.
                    if (record.getString("isreward").equals("0"))
                    {
                        rewardLayout.setVisibility(View.GONE);
                    } else
                    {
                        rewardLayout.setVisibility(View.VISIBLE);
                        rewardText.setText(record.getString("reward_yb"));
                    }
                    addTimeText.setText(record.getString("date"));
                    nameText.setText(record.getJSONObject("userinfo").getString("userid"));
                    viewsText.setText(record.getString("views"));
                    // A listened value of "0" picks the view icon; any other value picks the
                    // listened icon.
                    if (record.getString("listened").equals("0"))
                    {
                        viewsImage.setImageResource(R.drawable.view2x);
                    } else
                    {
                        viewsImage.setImageResource(R.drawable.listened_icon2x);
                    }
                    String nowtag = record.getJSONObject("userinfo").getString("nowtag");
                    // An empty nowtag hides the tag text. Otherwise the tag text is shown and
                    // ExamUtils.setTitleBackground is called with the tag value.
                    if (nowtag.length() == 0)
                    {
                        tagText.setVisibility(View.GONE);
                    } else
                    {
                        tagText.setVisibility(View.VISIBLE);
                        tagText.setText(nowtag);
                        com.zalrilio.ielts.tools.ExamUtils.setTitleBackground(tagText, nowtag);
                    }
                    String face = record.getJSONObject("userinfo").getString("face");
                    (new com.zalrilio.ielts.tools.ImageLoader()).displayImage(headImage, face, R.drawable.tmpavatar);
                    // score is parsed as a float for the rating bar, and setIsIndicator makes the
                    // bar display-only.
                    ratingBar.setRating(Float.parseFloat(record.getString("score")));
                    ratingBar.setIsIndicator(true);
                    // The same record JSON sits on the play button and on the whole row, so both
                    // click listeners can read it.
                    playButton.setTag(record);
                    layout.setTag(record);
                    playButton.setOnClickListener(activity.itemClickListener);
                    layout.setOnClickListener(activity.moreClickListener);
                    activity.recordList.addView(layout);
                }

            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // The dialog is dismissed whether or not the reply parsed.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // On failure no rows are added and page is left unchanged.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }
}
