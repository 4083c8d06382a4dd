package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.ielts.tools.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one comment row per item in the commentlist response and appends them to the activity's
 * commentList. Rows from earlier pages stay; nothing here removes them.
 */
class CommentListCallback extends com.a.a.a.f
{
    final ListenLectureActivity activity;

    CommentListCallback(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    static float parseScore(String value)
    {
        try
        {
            return Float.parseFloat(value);
        }
        catch (NumberFormatException numberformatexception)
        {
            return 0F;
        }
    }

    @Override
    public void a(String s)
    {
        // retinfo is read before ret is checked, so a response without it throws for every ret
        // value. Any ret other than 0 or 1 only dismisses the dialog.
        Log.i("lectureinfo", s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if (i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if (i == 1)
            {
                JSONObject jsonobject2 = jsonobject1.getJSONObject("commentlist");
                // With both checks together, the more button stays visible only while pageCount
                // is greater than pageNumber. For example, 3 against 2 shows it and 3 against 3
                // hides it.
                if (Integer.parseInt(activity.pageCount) >= Integer.parseInt(activity.pageNumber))
                {
                    activity.moreText.setVisibility(View.VISIBLE);
                    activity.moreText.setOnClickListener(new CommentPageClickListener(this));
                }
                if (Integer.parseInt(activity.pageCount) == Integer.parseInt(activity.pageNumber))
                    activity.moreText.setVisibility(View.GONE);
                JSONArray jsonarray = jsonobject2.getJSONArray("data");
                for (int j = 0; j < jsonarray.length(); j++)
                {
                    JSONObject jsonobject3 = jsonarray.getJSONObject(j);
                    // Each row is inflated fresh, so every listener below reads its comment from
                    // the view tag rather than from the loop variable.
                    RelativeLayout relativelayout = (RelativeLayout)View.inflate(activity.getApplication(), R.layout.comment_item, null);
                    RelativeLayout relativelayout1 = (RelativeLayout)relativelayout.findViewById(R.id.comment_item_greatanswer);
                    // The great-answer badge and the star block are always hidden in this list.
                    relativelayout1.setVisibility(View.GONE);
                    RoundImageView roundimageview = (RoundImageView)relativelayout.findViewById(R.id.comment_item_head);
                    TextView textview = (TextView)relativelayout.findViewById(R.id.comment_item_name);
                    TextView textview1 = (TextView)relativelayout.findViewById(R.id.comment_item_addtime);
                    TextView textview2 = (TextView)relativelayout.findViewById(R.id.comment_item_content);
                    RatingBar ratingbar = (RatingBar)relativelayout.findViewById(R.id.comment_item_bar_a);
                    RatingBar ratingbar1 = (RatingBar)relativelayout.findViewById(R.id.comment_item_bar_b);
                    RatingBar ratingbar2 = (RatingBar)relativelayout.findViewById(R.id.comment_item_bar_c);
                    String s1 = jsonobject3.getJSONObject("userinfo").getString("face");
                    (new com.zalrilio.ielts.tools.ImageLoader()).displayImage(roundimageview, s1, R.drawable.tmpavatar);
                    textview.setText(jsonobject3.getJSONObject("userinfo").getString("userid"));
                    textview1.setText(jsonobject3.getString("addtime"));
                    textview2.setText(jsonobject3.getString("comment"));
                    // Scores arrive as strings and are parsed as floats. A score that is empty or
                    // not a number shows as zero.
                    ratingbar.setRating(parseScore(jsonobject3.getString("score")));
                    ratingbar1.setRating(parseScore(jsonobject3.getString("score_b")));
                    ratingbar2.setRating(parseScore(jsonobject3.getString("score_c")));
                    ((LinearLayout)relativelayout.findViewById(R.id.comment_item_star)).setVisibility(View.GONE);
                    RelativeLayout relativelayout2 = (RelativeLayout)relativelayout.findViewById(R.id.comment_item_record);
                    String s2 = jsonobject3.getString("audio");
                    String s3 = jsonobject3.getString("audioguid");
                    if (Integer.parseInt(s2) == 0)
                        relativelayout2.setVisibility(View.GONE);
                    else
                        relativelayout2.setVisibility(View.VISIBLE);
                    // This check runs after the audio flag, so audioguid alone decides the final
                    // visibility of the player row.
                    if (s3.length() != 0)
                    {
                        relativelayout2.setVisibility(View.VISIBLE);
                    } else
                    {
                        relativelayout2.setVisibility(View.GONE);
                    }
                    ImageView imageview = (ImageView)relativelayout.findViewById(R.id.comment_item_play);
                    // The tag holds the whole comment object, so the play listener can read its
                    // audio id from it.
                    imageview.setTag(jsonobject3);
                    imageview.setOnClickListener(activity.viewClickListener);
                    RelativeLayout relativelayout3 = (RelativeLayout)relativelayout.findViewById(R.id.comment_item_feedback);
                    relativelayout3.setTag(jsonobject3);
                    relativelayout3.setOnClickListener(activity.actionClickListener);
                    LinearLayout linearlayout = (LinearLayout)relativelayout.findViewById(R.id.comment_item_pic);
                    // Only an imgguids value of exactly "" hides the picture strip. Any other
                    // value requires an images array to be present.
                    if (jsonobject3.getString("imgguids").equals(""))
                    {
                        linearlayout.setVisibility(View.GONE);
                    } else
                    {
                        JSONArray jsonarray1 = jsonobject3.getJSONArray("images");
                        for (int k = 0; k < jsonarray1.length(); k++)
                        {
                            JSONObject jsonobject4 = jsonarray1.getJSONObject(k);
                            ImageView imageview1 = new ImageView(activity);
                            // 50dp thumbnail size in pixels
                            int l = (int)(50F * activity.screenDensity + 0.5F);
                            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(l, l);
                            // The margin is in raw pixels, not dp.
                            layoutparams.setMargins(0, 0, 10, 0);
                            imageview1.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                            activity.loadImage(jsonobject4.getString("thumb"), imageview1);
                            linearlayout.addView(imageview1, layoutparams);
                            imageview1.setTag(jsonobject4);
                            imageview1.setOnClickListener(activity.commentClickListener);
                        }

                    }
                    TextView textview3 = new TextView(activity.getApplication());
                    // A separator 13 pixels high and matching the parent's width. It is added
                    // before each row, so it sits above every comment, the first one included.
                    ViewGroup.LayoutParams layoutparams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13);
                    textview3.setLayoutParams(layoutparams1);
                    textview3.setBackgroundColor(Color.rgb(238, 238, 238));
                    activity.commentList.addView(textview3);
                    activity.commentList.addView(relativelayout);
                }

            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // This runs after the try block, on success and after a JSONException alike.
        activity.dismissLoadingDialog();
    }

    @Override
    public void a(Throwable throwable)
    {
        // On a request failure, shows a fixed toast and dismisses the dialog. No rows are added,
        // and pageNumber steps back so the next tap on more requests the same page again.
        activity.pageNumber = String.valueOf(Integer.parseInt(activity.pageNumber) - 1);
        activity.showToast("\u7F51\u7EDC\u9519\u8BEF");
        activity.dismissLoadingDialog();
    }

    @Override
    public void d()
    {
        super.d();
    }
}
