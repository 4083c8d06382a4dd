/*
 * Turns a comment-list reply into rows appended to the activity's commentList. After the ret
 * check, it sets the more text's visibility from pageCount and pageNumber and wires it to
 * CommentPageClickListener. It then inflates one comment_item per entry in data, filling in
 * avatar, name, time, text and three ratings. The record area and picture thumbnails are shown
 * only when the entry has them. The play button, feedback area and thumbnails carry their JSON as
 * tags for the activity's shared listeners. Rows are appended, so each loaded page adds below the
 * earlier ones.
 */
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends TextHttpResponseHandler
{
    final ListenLectureActivity activity;

    CommentListCallback(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    /**
     * Turns a score string into a float for a rating bar. For example, "3.5" gives 3.5f and "abc"
     * falls into the catch and gives 0.
     */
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
    public void onSuccess(int statusCode, Header[] headers, String s)
    {
        Log.i("lectureinfo", s);
        try
        {
            // ret and retinfo are both read before the ret check, so a reply missing either one
            // adds no rows. The dialog is still dismissed at the end.
            JSONObject json = new JSONObject(s);
            int ret = json.getInt("ret");
            JSONObject retinfo = json.getJSONObject("retinfo");
            if (ret == 0)
                activity.showToast(retinfo.getString("errormsg"));
            if (ret == 1)
            {
                JSONObject commentlist = retinfo.getJSONObject("commentlist");
                // With both checks together, the more button stays visible only while pageCount
                // is greater than pageNumber. For example, 3 against 2 shows it and 3 against 3
                // hides it.
                if (Integer.parseInt(activity.pageCount) >= Integer.parseInt(activity.pageNumber))
                {
                    activity.moreText.setVisibility(View.VISIBLE);
                    // A new CommentPageClickListener is attached after each successful page and
                    // replaces the one set before.
                    activity.moreText.setOnClickListener(new CommentPageClickListener(this));
                }
                if (Integer.parseInt(activity.pageCount) == Integer.parseInt(activity.pageNumber))
                    activity.moreText.setVisibility(View.GONE);
                JSONArray data = commentlist.getJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                {
                    JSONObject comment = data.getJSONObject(i);
                    RelativeLayout layout = (RelativeLayout)View.inflate(activity.getApplication(), R.layout.comment_item, null);
                    RelativeLayout greatAnswerLayout = (RelativeLayout)layout.findViewById(R.id.comment_item_greatanswer);
                    // The great-answer area is hidden for every row built here.
                    greatAnswerLayout.setVisibility(View.GONE);
                    RoundImageView headImage = (RoundImageView)layout.findViewById(R.id.comment_item_head);
                    TextView nameText = (TextView)layout.findViewById(R.id.comment_item_name);
                    TextView addTimeText = (TextView)layout.findViewById(R.id.comment_item_addtime);
                    TextView contentText = (TextView)layout.findViewById(R.id.comment_item_content);
                    RatingBar barA = (RatingBar)layout.findViewById(R.id.comment_item_bar_a);
                    RatingBar barB = (RatingBar)layout.findViewById(R.id.comment_item_bar_b);
                    RatingBar barC = (RatingBar)layout.findViewById(R.id.comment_item_bar_c);
                    String face = comment.getJSONObject("userinfo").getString("face");
                    (new com.zalrilio.ielts.tools.ImageLoader()).displayImage(headImage, face, R.drawable.tmpavatar);
                    // The name line shows userinfo.userid, and a fresh ImageLoader is created for
                    // each row's avatar.
                    nameText.setText(comment.getJSONObject("userinfo").getString("userid"));
                    addTimeText.setText(comment.getString("addtime"));
                    contentText.setText(comment.getString("comment"));
                    // Scores arrive as strings and are parsed as floats. A score that is empty or
                    // not a number shows as zero.
                    barA.setRating(parseScore(comment.getString("score")));
                    barB.setRating(parseScore(comment.getString("score_b")));
                    barC.setRating(parseScore(comment.getString("score_c")));
                    ((LinearLayout)layout.findViewById(R.id.comment_item_star)).setVisibility(View.GONE);
                    RelativeLayout recordLayout = (RelativeLayout)layout.findViewById(R.id.comment_item_record);
                    String audio = comment.getString("audio");
                    String audioguid = comment.getString("audioguid");
                    if (Integer.parseInt(audio) == 0)
                        recordLayout.setVisibility(View.GONE);
                    else
                        recordLayout.setVisibility(View.VISIBLE);
                    // This check runs after the audio check and overrides it, so the record area's
                    // final visibility depends only on audioguid. A non-empty audioguid shows the
                    // area and an empty one hides it, whatever audio says.
                    if (audioguid.length() != 0)
                    {
                        recordLayout.setVisibility(View.VISIBLE);
                    } else
                    {
                        recordLayout.setVisibility(View.GONE);
                    }
                    ImageView playButton = (ImageView)layout.findViewById(R.id.comment_item_play);
                    // The whole comment JSON is stored as the tag, so the shared listeners can
                    // read its fields, such as audioguid or userinfo, from the tapped view.
                    playButton.setTag(comment);
                    playButton.setOnClickListener(activity.viewClickListener);
                    RelativeLayout feedbackLayout = (RelativeLayout)layout.findViewById(R.id.comment_item_feedback);
                    feedbackLayout.setTag(comment);
                    feedbackLayout.setOnClickListener(activity.actionClickListener);
                    LinearLayout pictureLayout = (LinearLayout)layout.findViewById(R.id.comment_item_pic);
                    // When imgguids is an empty string the picture strip is hidden. Otherwise one
                    // thumbnail is added for each entry in the images array.
                    if (comment.getString("imgguids").equals(""))
                    {
                        pictureLayout.setVisibility(View.GONE);
                    } else
                    {
                        JSONArray images = comment.getJSONArray("images");
                        for (int j = 0; j < images.length(); j++)
                        {
                            JSONObject image = images.getJSONObject(j);
                            ImageView thumbView = new ImageView(activity);
                            // 50dp thumbnail size in pixels
                            int thumbSize = (int)(50F * activity.screenDensity + 0.5F);
                            // Each thumbnail is a square with a 10 px right margin. The 0.5 rounds
                            // to the nearest pixel: at a screenDensity of 1.33, 66.5 + 0.5 = 67.0
                            // gives 67, and at 2.0, 100.5 truncates to 100.
                            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                            thumbParams.setMargins(0, 0, 10, 0);
                            thumbView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                            activity.loadImage(image.getString("thumb"), thumbView);
                            pictureLayout.addView(thumbView, thumbParams);
                            // The image JSON goes on the thumbnail's tag for commentClickListener
                            // to read.
                            thumbView.setTag(image);
                            thumbView.setOnClickListener(activity.commentClickListener);
                        }

                    }
                    // A light-gray TextView 13 px tall is added just before each row as a divider,
                    // so dividers and rows alternate in commentList.
                    TextView separator = new TextView(activity.getApplication());
                    ViewGroup.LayoutParams separatorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13);
                    separator.setLayoutParams(separatorParams);
                    separator.setBackgroundColor(Color.rgb(238, 238, 238));
                    activity.commentList.addView(separator);
                    activity.commentList.addView(layout);
                }

            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // The dialog is dismissed after a parsed reply and after a JSONException alike.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // On a request failure, shows a fixed toast and dismisses the dialog. No rows are added,
        // and pageNumber steps back so the next tap on more requests the same page again.
        activity.pageNumber = String.valueOf(Integer.parseInt(activity.pageNumber) - 1);
        activity.showToast("\u7F51\u7EDC\u9519\u8BEF");
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }
}
