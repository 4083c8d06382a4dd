/*
 * Handles the server response for a later page of comments on a record. It parses the JSON,
 * updates the load-more text from the page counts, and appends one inflated comment_item row per
 * comment to the activity's commendListLayout. It reads state that RecordInfoCallback fills
 * earlier (isReward, rewardCommentId, recordUserId) along with the activity's page string. When
 * more pages remain it attaches CommentListLoadMoreListener, which increments page and calls
 * reloadRecordInfo, so each click fetches the next page. The clickable views in each row carry the
 * comment JSON as their tag and share the activity's listeners.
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
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback2 extends TextHttpResponseHandler {
    /**
     * Shared with CommentListLoadMoreListener, which reads it to advance the page.
     */
    final RecordofAnswerActivity activity;
    
    CommentListCallback2(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    /**
     * Expects a body of the form {ret, retinfo}. With ret 0 it shows retinfo.errormsg, with ret 1
     * it reads retinfo.commentlist, and with any other ret it only logs and closes the loading
     * dialog.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, final String content) {
        Log.i("recordinfo", content);
        try {
            final JSONObject jsonObj = new JSONObject(content);
            final int ret = jsonObj.getInt("ret");
            // retinfo is read before ret is checked, so a reply without it throws JSONException
            // even when ret is 0, and no toast appears.
            final JSONObject retInfo = jsonObj.getJSONObject("retinfo");
            if (ret == 0) {
                this.activity.showToast(retInfo.getString("errormsg"));
            }
            if (ret == 1) {
                final JSONObject commentList = retInfo.getJSONObject("commentlist");
                this.activity.totalPages = commentList.getJSONObject("page").getString("allpage");
                // An allpage of 0 only swaps in a fixed no-comments message; the text's visibility
                // is left as it was.
                if (Integer.parseInt(this.activity.totalPages) == 0) {
                    this.activity.commendMoreText.setText("当前录音还没有获得任何评论");
                }
                else {
                    // Both values are decimal strings compared as ints. Example: allpage "4" with
                    // page "2" keeps load-more visible with a fresh listener, while page "4" hides
                    // it. A page beyond allpage matches neither check.
                    if (Integer.parseInt(this.activity.totalPages) > Integer.parseInt(this.activity.page)) {
                        this.activity.commendMoreText.setVisibility(View.VISIBLE);
                        this.activity.commendMoreText.setOnClickListener(new CommentListLoadMoreListener(this));
                    }
                    if (Integer.parseInt(this.activity.totalPages) == Integer.parseInt(this.activity.page)) {
                        this.activity.commendMoreText.setVisibility(View.GONE);
                    }
                }
                // Nothing is removed first, so this page's rows are appended below the ones
                // already shown.
                final JSONArray temparray = commentList.getJSONArray("data");
                for (int i = 0; i < temparray.length(); ++i) {
                    final JSONObject data = temparray.getJSONObject(i);
                    Log.i("data", data.toString());
                    // Each comment gets its own freshly inflated row with no parent; the row is
                    // attached only at the end of the loop body.
                    final RelativeLayout layout = (RelativeLayout)View.inflate(this.activity.getApplication(), R.layout.comment_item, null);
                    final RoundImageView headImage = (RoundImageView)layout.findViewById(R.id.comment_item_head);
                    final TextView nameText = (TextView)layout.findViewById(R.id.comment_item_name);
                    final TextView addTime = (TextView)layout.findViewById(R.id.comment_item_addtime);
                    final TextView commendContent = (TextView)layout.findViewById(R.id.comment_item_content);
                    final RatingBar bar_a = (RatingBar)layout.findViewById(R.id.comment_item_bar_a);
                    final RatingBar bar_b = (RatingBar)layout.findViewById(R.id.comment_item_bar_b);
                    final RatingBar bar_c = (RatingBar)layout.findViewById(R.id.comment_item_bar_c);
                    final RatingBar bar_d = (RatingBar)layout.findViewById(R.id.comment_item_bar_d);
                    final String url = data.getJSONObject("userinfo").getString("face");
                    final LinearLayout scoreLayout = (LinearLayout)layout.findViewById(R.id.comment_item_star);
                    // The avatar loads through a new ImageLoader with tmpavatar as placeholder,
                    // unlike RecordInfoCallback, which uses activity.loadImage.
                    new ImageLoader().displayImage(headImage, url, R.drawable.tmpavatar);
                    nameText.setText(data.getJSONObject("userinfo").getString("userid"));
                    addTime.setText(data.getString("date"));
                    commendContent.setText(data.getString("comment"));
                    final float score = Float.parseFloat(data.getString("score"));
                    final float score_b = Float.parseFloat(data.getString("score_b"));
                    final float score_c = Float.parseFloat(data.getString("score_c"));
                    final float score_d = Float.parseFloat(data.getString("score_d"));
                    // All four sub-scores at 0 hide the rating row, as on the first page.
                    if (score == 0.0f && score_b == 0.0f && score_c == 0.0f && score_d == 0.0f) {
                        scoreLayout.setVisibility(View.GONE);
                    }
                    else {
                        scoreLayout.setVisibility(View.VISIBLE);
                        bar_a.setRating(score);
                        bar_b.setRating(score_b);
                        bar_c.setRating(score_c);
                        bar_d.setRating(score_d);
                    }
                    final RelativeLayout record = (RelativeLayout)layout.findViewById(R.id.comment_item_record);
                    // The play row shows for any audio value that parses to a nonzero int, such as
                    // "1"; "0" hides it.
                    if (Integer.parseInt(data.getString("audio")) == 0) {
                        record.setVisibility(View.GONE);
                    }
                    else {
                        record.setVisibility(View.VISIBLE);
                    }
                    final ImageView recordbutton = (ImageView)layout.findViewById(R.id.comment_item_play);
                    // Tagging the button with the comment's JSON lets the single shared
                    // commentPlayClickListener know which comment was tapped; the feedback area
                    // below is tagged the same way.
                    recordbutton.setTag(data);
                    recordbutton.setOnClickListener(this.activity.commentPlayClickListener);
                    final RelativeLayout feedBackLayout = (RelativeLayout)layout.findViewById(R.id.comment_item_feedback);
                    feedBackLayout.setTag(data);
                    feedBackLayout.setOnClickListener(this.activity.commentClickListener);
                    final ImageView greatAnswerImage = (ImageView)layout.findViewById(R.id.comment_item_greatanswer_image);
                    final TextView greatAnswerText = (TextView)layout.findViewById(R.id.comment_item_greatanswer_text);
                    final String comId = data.getString("comid");
                    // Applies to reward records only. While rewardCommentId is "0", everyone sees
                    // the adopt text, but it is enabled and clickable only for the record owner
                    // (recordUserId equal to getMid()); other users see it disabled.
                    if (this.activity.isReward.equals("1")) {
                        if (this.activity.rewardCommentId.equals("0")) {
                            greatAnswerImage.setVisibility(View.GONE);
                            greatAnswerText.setVisibility(View.VISIBLE);
                            greatAnswerText.setText("采纳为最佳");
                            if (this.activity.recordUserId.equals(this.activity.getMid())) {
                                greatAnswerText.setEnabled(true);
                                greatAnswerText.setTag(data);
                                greatAnswerText.setOnClickListener(this.activity.bestCommentClickListener);
                            }
                            else {
                                greatAnswerText.setEnabled(false);
                            }
                        }
                        else if (Integer.parseInt(this.activity.rewardCommentId) > 0) {
                            // After adoption, only the row whose comid equals rewardCommentId
                            // shows the badge and text. A negative rewardCommentId matches neither
                            // branch and leaves both views as inflated.
                            if (this.activity.rewardCommentId.equals(comId)) {
                                greatAnswerImage.setVisibility(View.VISIBLE);
                                greatAnswerText.setVisibility(View.VISIBLE);
                                greatAnswerText.setText("最佳点评");
                            }
                            else {
                                greatAnswerImage.setVisibility(View.GONE);
                                greatAnswerText.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        greatAnswerImage.setVisibility(View.GONE);
                        greatAnswerText.setVisibility(View.GONE);
                    }
                    final LinearLayout pictureLayout = (LinearLayout)layout.findViewById(R.id.comment_item_pic);
                    // An empty imgguids hides the picture row. Otherwise each entry of images
                    // becomes a square thumbnail tagged with its JSON for
                    // commentImageClickListener.
                    if (data.getString("imgguids").equals("")) {
                        pictureLayout.setVisibility(View.GONE);
                    }
                    else {
                        final JSONArray tt = data.getJSONArray("images");
                        for (int j = 0; j < tt.length(); ++j) {
                            final JSONObject obj = tt.getJSONObject(j);
                            final ImageView image = new ImageView(this.activity);
                            final float densituScale = this.activity.screenDensity;
                            // Converts 50 dp to pixels, rounded to nearest: density 1.5 gives
                            // 75.5, truncated to 75 px, and density 2.0 gives 100.
                            final int pixel = (int)(50.0f * densituScale + 0.5f);
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixel, pixel);
                            // A 10 px gap sits to the right of each thumbnail and is not scaled by
                            // density.
                            params.setMargins(0, 0, 10, 0);
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            this.activity.loadImage(obj.getString("thumb"), image);
                            pictureLayout.addView(image, params);
                            image.setTag(obj);
                            image.setOnClickListener(this.activity.commentImageClickListener);
                        }
                    }
                    // The separator is full-width, 13 px tall and light gray. Here it is added
                    // above each row, so even the first appended row is preceded by one.
                    final TextView title = new TextView(this.activity.getApplication());
                    title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13));
                    title.setBackgroundColor(Color.rgb(238, 238, 238));
                    this.activity.commendListLayout.addView(title);
                    this.activity.commendListLayout.addView(layout);
                }
            }
        }
        catch (JSONException e) {
            // A parse error stops the loop partway; rows already added stay on screen, and control
            // still reaches the dismissal below.
            e.printStackTrace();
        }
        this.activity.dismissLoadingDialog();
    }
    
    /**
     * A network failure only closes the loading dialog. No message is shown, and page keeps the
     * value the load-more click already incremented.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, final Throwable t) {
        this.activity.dismissLoadingDialog();
    }
    
    /**
     * Runs after onSuccess or onFailure, so the dialog is dismissed again here whichever path ran.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissLoadingDialog();
    }
}
