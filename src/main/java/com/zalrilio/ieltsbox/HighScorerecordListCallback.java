package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a page of high-score recordings and updates the pager state from the page info.
 */
class HighScorerecordListCallback extends com.a.a.a.f
{
    final AllHighScorerecordActivity activity;

    HighScorerecordListCallback(AllHighScorerecordActivity allhighscorerecordactivity)
    {
        super();
        activity = allhighscorerecordactivity;
    }

    @Override
    public void a(String s)
    {
        Log.i("lastshares", s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if (i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if (i == 1)
            {
                JSONObject jsonobject2 = jsonobject1.getJSONObject("records");
                JSONObject jsonobject3 = jsonobject2.getJSONObject("page");
                // allpage is stored as a string and compared with page as integers.
                activity.extraValue = jsonobject3.getString("allpage");
                // On the last page, the more hint is hidden and pull-to-refresh is turned off.
                // With allpage 4 and page 4, no more loads are possible.
                if (Integer.parseInt(activity.extraValue) == Integer.parseInt(activity.page))
                {
                    activity.moreView.setVisibility(View.GONE);
                    activity.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // If page is greater than allpage, neither branch runs and both views keep their
                // previous state.
                if (Integer.parseInt(activity.extraValue) > Integer.parseInt(activity.page))
                {
                    activity.moreView.setVisibility(View.VISIBLE);
                    activity.moreView.setText("\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A\u5F55\u97F3");
                }
                // The count text puts the server's allnum between two fixed strings.
                activity.recordNumView.setText((new StringBuilder("\u5171\u6709")).append(jsonobject3.getString("allnum")).append("\u4E2A\u7B54\u9898\u5F55\u97F3").toString());
                JSONArray jsonarray = jsonobject2.getJSONArray("data");
                for (int j = 0; j < jsonarray.length(); j++)
                {
                    JSONObject jsonobject4 = jsonarray.getJSONObject(j);
                    Log.i("data", jsonobject4.toString());
                    RelativeLayout relativelayout = (RelativeLayout)View.inflate(activity, R.layout.recommend_item, null);
                    ImageView imageview = (ImageView)relativelayout.findViewById(R.id.recommend_play);
                    ImageView imageview1 = (ImageView)relativelayout.findViewById(R.id.recommend_head);
                    ImageView imageview2 = (ImageView)relativelayout.findViewById(R.id.recommend_views_image);
                    TextView textview = (TextView)relativelayout.findViewById(R.id.recommend_question);
                    TextView textview1 = (TextView)relativelayout.findViewById(R.id.recommend_highMaster);
                    TextView textview2 = (TextView)relativelayout.findViewById(R.id.recommend_name);
                    TextView textview3 = (TextView)relativelayout.findViewById(R.id.recommend_addtime);
                    TextView textview4 = (TextView)relativelayout.findViewById(R.id.recommend_views);
                    RatingBar ratingbar = (RatingBar)relativelayout.findViewById(R.id.recommend_ratingbar);
                    LinearLayout linearlayout = (LinearLayout)relativelayout.findViewById(R.id.recommend_money);
                    TextView textview5 = (TextView)relativelayout.findViewById(R.id.recommend_money_num);
                    textview.setText(jsonobject4.getJSONObject("taskinfo").getString("content"));
                    // Only isreward "0" hides the reward block. Any other value shows reward_yb.
                    if (jsonobject4.getString("isreward").equals("0"))
                    {
                        linearlayout.setVisibility(View.GONE);
                    } else
                    {
                        linearlayout.setVisibility(View.VISIBLE);
                        textview5.setText(jsonobject4.getString("reward_yb"));
                    }
                    textview3.setText(jsonobject4.getString("date"));
                    textview2.setText(jsonobject4.getJSONObject("userinfo").getString("userid"));
                    textview4.setText(jsonobject4.getString("views"));
                    // Only listened "0" shows the plain view icon. Any other value shows the
                    // listened icon.
                    if (jsonobject4.getString("listened").equals("0"))
                    {
                        imageview2.setImageResource(R.drawable.view2x);
                    } else
                    {
                        imageview2.setImageResource(R.drawable.listened_icon2x);
                    }
                    String s1 = jsonobject4.getJSONObject("userinfo").getString("nowtag");
                    // An empty nowtag hides the tag label. Otherwise its background is chosen from
                    // the tag text.
                    if (s1.length() == 0)
                    {
                        textview1.setVisibility(View.GONE);
                    } else
                    {
                        textview1.setVisibility(View.VISIBLE);
                        textview1.setText(s1);
                        com.zalrilio.ielts.tools.ExamUtils.setTitleBackground(textview1, s1);
                    }
                    String s2 = jsonobject4.getJSONObject("userinfo").getString("face");
                    (new com.zalrilio.ielts.tools.ImageLoader()).displayImage(imageview1, s2, R.drawable.tmpavatar);
                    ratingbar.setRating(Float.parseFloat(jsonobject4.getString("score")));
                    // The rating is display-only.
                    ratingbar.setIsIndicator(true);
                    imageview.setTag(jsonobject4);
                    // The play button and the whole row both carry the record object, but each has
                    // its own listener.
                    relativelayout.setTag(jsonobject4);
                    imageview.setOnClickListener(activity.itemClickListener);
                    relativelayout.setOnClickListener(activity.moreClickListener);
                    // Rows are appended to recordList. Earlier pages stay in the list.
                    activity.recordList.addView(relativelayout);
                }

            }
        }
        catch (JSONException jsonexception)
        {
            // Only JSONException is caught. The dialog is dismissed after the try in every case
            // that reaches it.
            jsonexception.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void a(Throwable throwable)
    {
        activity.dismissLoadingDialog();
    }

    @Override
    public void d()
    {
        super.d();
    }
}
