/*
 * Handles the response that loads a recorded answer and its first page of comments. It copies
 * record fields into RecordofAnswerActivity's state and sets the header views: owner controls,
 * publish state, reward, teacher review, favorite, share data, counts, rating and like icon. It
 * then clears and rebuilds the comment list. State written here, such as isReward,
 * rewardCommentId, recordUserId, totalPages and shareUrl, is read later by the comment loop,
 * CommentListCallback2 and ShareLinkClickListener. When more comment pages exist it attaches
 * RecordInfoLoadMoreListener, and onSuccess and onFailure both close the loading dialog, which
 * onFinish closes again.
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

class RecordInfoCallback extends TextHttpResponseHandler {
    final RecordofAnswerActivity activity;
    
    RecordInfoCallback(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    /**
     * Parses {ret, retinfo}. With ret 1, retinfo must carry recordinfo (with taskinfo and
     * userinfo) and commentlist (with page and data); a missing key throws JSONException into the
     * catch below.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, final String content) {
        Log.i("recordinfo", content);
        try {
            final JSONObject jsonObj = new JSONObject(content);
            final int ret = jsonObj.getInt("ret");
            final JSONObject retInfo = jsonObj.getJSONObject("retinfo");
            // finish() does not return from this method. With ret 0 the ret == 1 block is skipped,
            // and control goes on to re-enable searchButton and dismiss the dialog.
            if (ret == 0) {
                this.activity.showToast(retInfo.getString("errormsg"));
                this.activity.finish();
            }
            final String flagOn = "1";
            if (ret == 1) {
                final JSONObject recordInfo = retInfo.getJSONObject("recordinfo");
                // The same recordid fills two fields, and the same mid fills both ownerId and
                // recordUserId. ownerId is compared with userId here, while recordUserId is
                // compared with getMid() in the comment loop.
                this.activity.recordId = recordInfo.getString("recordid");
                this.activity.teacherRecordId = recordInfo.getString("recordid");
                this.activity.ownerId = recordInfo.getString("mid");
                this.activity.recordUserId = recordInfo.getString("mid");
                // Owner controls show only when the record's mid equals userId.
                if (this.activity.ownerId.equals(this.activity.userId)) {
                    this.activity.mineLayout.setVisibility(View.VISIBLE);
                }
                else {
                    this.activity.mineLayout.setVisibility(View.GONE);
                }
                final int state = Integer.parseInt(recordInfo.getString("state"));
                final String statusTwo = "2";
                // Only state 2 changes the publish text and sets recordOpened; any other state
                // leaves both as they were.
                if (state == 2) {
                    this.activity.openCloseText.setText("取消公开");
                    this.activity.recordOpened = true;
                }
                // isreward "1" enables the reward block here and the
                // best-answer controls in the comment loop.
                this.activity.isReward = recordInfo.getString("isreward");
                if (Integer.parseInt(this.activity.isReward) == 1) {
                    this.activity.inviteFriendsText.setText("\u9080\u8bf7\u597d\u53cb");
                    // reward_comid is "0" while nothing is adopted, otherwise the
                    // adopted comid.
                    this.activity.rewardCommentId = recordInfo.getString("reward_comid");
                    this.activity.rewardLayout.setVisibility(View.VISIBLE);
                    // rewardYb leads the reward label, so reward_yb "20" gives a label starting
                    // with "20Y".
                    this.activity.rewardYb = recordInfo.getString("reward_yb");
                    this.activity.rewardExpireDate = recordInfo.getString("reward_expiredate");
                    this.activity.rewardText.setText(new StringBuilder(String.valueOf(this.activity.rewardYb)).append("Y\u5e01\u60ac\u8d4f\u70b9\u8bc4").toString());
                    // An adopted comment (reward_comid above 0) grays the icon and text color and
                    // replaces the label with a fixed message. A reward_comid of "0" keeps the
                    // amount label.
                    if (Integer.parseInt(this.activity.rewardCommentId) > 0) {
                        this.activity.rewardImage.setImageResource(R.drawable.dollar_gray2x);
                        this.activity.rewardText.setText("\u60ac\u8d4f\u5df2\u7ecf\u7ed3\u675f");
                        this.activity.rewardText.setTextColor(Color.parseColor("#AFAFB7"));
                    }
                }
                else {
                    // Non-reward records hide the block and leave rewardCommentId and the other
                    // reward fields at their previous values.
                    this.activity.rewardLayout.setVisibility(View.GONE);
                }
                this.activity.teacherStatus = recordInfo.getString("review");
                // A review value of "1" shows the server's reviewstatusinfo text and stores
                // reviewstatus and reviewreject. A reviewstatus of "2" turns the text orange;
                // other statuses keep its current color.
                if (this.activity.teacherStatus.equals(flagOn)) {
                    final String status = recordInfo.getString("reviewstatusinfo");
                    this.activity.inviteTeacherText.setText(status);
                    this.activity.teacherCommentStatus = recordInfo.getString("reviewstatus");
                    this.activity.teacherErrorMessage = recordInfo.getString("reviewreject");
                    if (this.activity.teacherCommentStatus.equals(statusTwo)) {
                        this.activity.inviteTeacherText.setTextColor(Color.parseColor("#f9aa33"));
                    }
                }
                // taskinfo supplies the exam subject here and the resource id and prompt content
                // below.
                final JSONObject taskInfo = recordInfo.getJSONObject("taskinfo");
                this.activity.examType = taskInfo.getString("subject");
                String favFlag = recordInfo.getString("isfav");
                // isfav is compared as text. "true" and "false" each set the icon, label and
                // isFavorite; any other value leaves all three unchanged.
                if (favFlag.equals("true")) {
                    this.activity.collectionIcon.setImageResource(R.drawable.right_collection_shixin2x);
                    this.activity.collectionText.setText("取消收藏");
                    this.activity.isFavorite = true;
                }
                if (favFlag.equals("false")) {
                    this.activity.collectionIcon.setImageResource(R.drawable.right_collection_kong2x);
                    this.activity.collectionText.setText("收藏录音");
                    this.activity.isFavorite = false;
                }
                // shareUrl is what ShareLinkClickListener passes as its link extra, and the task
                // content fills both the short and long text views.
                this.activity.shareUrl = recordInfo.getString("url");
                this.activity.resourceId = taskInfo.getString("resid");
                this.activity.shareContent = taskInfo.getString("content");
                this.activity.shortContentText.setText(this.activity.shareContent);
                this.activity.longContentText.setText(this.activity.shareContent);
                final JSONObject userInfo = recordInfo.getJSONObject("userinfo");
                this.activity.showMid = userInfo.getString("mid");
                // The poster's userid feeds both the share title and the
                // name label.
                this.activity.posterName = userInfo.getString("userid");
                // The share title is a fixed prefix, then the poster's userid, then a closing
                // parenthesis.
                this.activity.shareTitle = "\u542c\u542c\u8fd9\u4e2a\u96c5\u601d\u53e3\u8bed\u7b54\u9898\u5f55\u97f3(by\u661f\u6865\u7f51\u53cb" + this.activity.posterName + ")";
                this.activity.nameText.setText(this.activity.posterName);
                // The poster's face URL serves as both the share image and the header avatar.
                this.activity.shareImageUrl = userInfo.getString("face");
                this.activity.loadImage(this.activity.shareImageUrl, this.activity.headImage);
                this.activity.commentCountText.setText(recordInfo.getString("commentnum"));
                this.activity.viewsText.setText(recordInfo.getString("views"));
                this.activity.likeText.setText(recordInfo.getString("likenum"));
                this.activity.addTimeText.setText(recordInfo.getString("date"));
                // isrecommendrec is read with getInt, so a numeric string such as "1" also works;
                // 0 hides the recommended label.
                if (recordInfo.getInt("isrecommendrec") == 0) {
                    this.activity.highRecordText.setVisibility(View.GONE);
                }
                else {
                    this.activity.highRecordText.setVisibility(View.VISIBLE);
                }
                // The overall score string is parsed as a float for the header rating and is
                // repeated as text in the comment header below.
                this.activity.ratingBar.setRating(Float.parseFloat(recordInfo.getString("score")));
                // Only the exact text "false" shows the not-liked icon; anything else, including
                // "true", shows the liked one.
                if (recordInfo.getString("liked").equals("false")) {
                    this.activity.likeImage.setImageResource(R.drawable.likeicon2x);
                }
                else {
                    this.activity.likeImage.setImageResource(R.drawable.liked_icon2x);
                }
                final JSONObject temp = retInfo.getJSONObject("commentlist");
                // The header shows page.allnum and the record score inside fixed labels.
                this.activity.commendScoreText.setText("\u8003\u53cb\u70b9\u8bc4(" + temp.getJSONObject("page").getString("allnum") + ")          \u7efc\u5408\u8bc4\u5206(" + recordInfo.getString("score") + ")");
                // totalPages holds the comments' page count (allpage). With allpage 3 and page "1",
                // load-more stays visible with a listener. With page "3", or with allpage 0, it is
                // hidden.
                this.activity.totalPages = temp.getJSONObject("page").getString("allpage");
                if (Integer.parseInt(this.activity.totalPages) == 0) {
                    this.activity.commendMoreText.setVisibility(View.GONE);
                }
                else {
                    this.activity.commendMoreText.setVisibility(View.VISIBLE);
                    // Before the page checks, the text is made visible and given its fixed
                    // load-more label, so a page beyond allpage leaves it visible without a new
                    // listener.
                    this.activity.commendMoreText.setText("点击加载更多评论");
                    if (Integer.parseInt(this.activity.totalPages) > Integer.parseInt(this.activity.page)) {
                        this.activity.commendMoreText.setVisibility(View.VISIBLE);
                        // The listener keeps this callback only to reach the activity; each click
                        // bumps page by one before calling reloadRecordInfo.
                        this.activity.commendMoreText.setOnClickListener(new RecordInfoLoadMoreListener(this));
                    }
                    if (Integer.parseInt(this.activity.totalPages) == Integer.parseInt(this.activity.page)) {
                        this.activity.commendMoreText.setVisibility(View.GONE);
                    }
                }
                final JSONArray temparray = temp.getJSONArray("data");
                // Clearing first makes the list hold only this response's comments, so a repeated
                // load replaces rows rather than duplicating them.
                this.activity.commendListLayout.removeAllViews();
                for (int i = 0; i < temparray.length(); ++i) {
                    final JSONObject data = temparray.getJSONObject(i);
                    Log.i("data", data.toString());
                    // Inflated without a parent and filled in before being attached at the end of
                    // the iteration.
                    final RelativeLayout layout = (RelativeLayout)View.inflate(this.activity.getApplication(), R.layout.comment_item, null);
                    final RoundImageView headImage = (RoundImageView)layout.findViewById(R.id.comment_item_head);
                    final TextView nameText = (TextView)layout.findViewById(R.id.comment_item_name);
                    final TextView addTime = (TextView)layout.findViewById(R.id.comment_item_addtime);
                    final TextView commendContent = (TextView)layout.findViewById(R.id.comment_item_content);
                    final RatingBar bar_a = (RatingBar)layout.findViewById(R.id.comment_item_bar_a);
                    final TextView bar_text = (TextView)layout.findViewById(R.id.comment_item_star_a);
                    // The first star row's label is overwritten with a fixed English caption; the
                    // other three labels are not touched here.
                    bar_text.setText("Fluency & Coherence:");
                    final RatingBar bar_b = (RatingBar)layout.findViewById(R.id.comment_item_bar_b);
                    final RatingBar bar_c = (RatingBar)layout.findViewById(R.id.comment_item_bar_c);
                    final RatingBar bar_d = (RatingBar)layout.findViewById(R.id.comment_item_bar_d);
                    final LinearLayout scoreLayout = (LinearLayout)layout.findViewById(R.id.comment_item_star);
                    final String url = data.getJSONObject("userinfo").getString("face");
                    // The avatar goes through activity.loadImage, the same loader used for the
                    // header and the thumbnails.
                    this.activity.loadImage(url, headImage);
                    nameText.setText(data.getJSONObject("userinfo").getString("userid"));
                    addTime.setText(data.getString("date"));
                    commendContent.setText(data.getString("comment"));
                    final float score = Float.parseFloat(data.getString("score"));
                    final float score_b = Float.parseFloat(data.getString("score_b"));
                    final float score_c = Float.parseFloat(data.getString("score_c"));
                    final float score_d = Float.parseFloat(data.getString("score_d"));
                    // The row hides only when all four scores are exactly 0. For example, 0, 0, 0,
                    // 0.5 shows it with the first three bars at zero.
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
                    // An audio value parsing to 0 hides the play row; any other number shows it.
                    if (Integer.parseInt(data.getString("audio")) == 0) {
                        record.setVisibility(View.GONE);
                    }
                    else {
                        record.setVisibility(View.VISIBLE);
                    }
                    // The avatar, play button and feedback area are each tagged with the whole
                    // comment JSON, so the shared activity listeners can tell which comment was
                    // tapped.
                    headImage.setTag(data);
                    headImage.setOnClickListener(this.activity.commentHeadClickListener);
                    final ImageView recordbutton = (ImageView)layout.findViewById(R.id.comment_item_play);
                    recordbutton.setTag(data);
                    recordbutton.setOnClickListener(this.activity.commentPlayClickListener);
                    final RelativeLayout feedBackLayout = (RelativeLayout)layout.findViewById(R.id.comment_item_feedback);
                    feedBackLayout.setTag(data);
                    feedBackLayout.setOnClickListener(this.activity.commentClickListener);
                    final ImageView recommendComment = (ImageView)layout.findViewById(R.id.comment_item_greatcomment);
                    // A push value of "1" shows the recommended-comment icon; any other number
                    // hides it.
                    final int push = Integer.parseInt(data.getString("push"));
                    final int pushedFlag = 1;
                    if (push == pushedFlag) {
                        recommendComment.setVisibility(View.VISIBLE);
                    }
                    else {
                        recommendComment.setVisibility(View.GONE);
                    }
                    final ImageView greatAnswerImage = (ImageView)layout.findViewById(R.id.comment_item_greatanswer_image);
                    final TextView greatAnswerText = (TextView)layout.findViewById(R.id.comment_item_greatanswer_text);
                    final String comId = data.getString("comid");
                    // Best-answer controls appear only on reward records. While rewardCommentId is "0",
                    // the record owner (recordUserId equals getMid()) gets an enabled adopt action
                    // and others see nothing. Once a comment is adopted, only the one whose comid
                    // matches shows the badge.
                    if (this.activity.isReward.equals(flagOn)) {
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
                                // While no comment is adopted, non-owners get both views hidden
                                // and the text disabled.
                                greatAnswerImage.setVisibility(View.GONE);
                                greatAnswerText.setVisibility(View.GONE);
                                greatAnswerText.setVisibility(View.GONE);
                                greatAnswerText.setEnabled(false);
                            }
                        }
                        else if (Integer.parseInt(this.activity.rewardCommentId) > 0) {
                            // A rewardCommentId below 0 matches neither branch and leaves both
                            // views as inflated.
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
                    // Thumbnails are built only when imgguids is non-empty; their data comes from
                    // the separate images array.
                    if (data.getString("imgguids").equals("")) {
                        pictureLayout.setVisibility(View.GONE);
                    }
                    else {
                        final JSONArray tt = data.getJSONArray("images");
                        for (int j = 0; j < tt.length(); ++j) {
                            final JSONObject obj = tt.getJSONObject(j);
                            final ImageView image = new ImageView(this.activity);
                            final float densituScale = this.activity.screenDensity;
                            // Converts 50 dp to pixels, rounded to nearest: density 3.0 gives
                            // 150.5, truncated to 150, and density 1.5 gives 75.
                            final int pixel = (int)(50.0f * densituScale + 0.5f);
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixel, pixel);
                            // The right margin is 10 raw pixels, not scaled by density.
                            params.setMargins(0, 0, 10, 0);
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            this.activity.loadImage(obj.getString("thumb"), image);
                            pictureLayout.addView(image, params);
                            // Tagging each thumbnail with its image JSON lets
                            // commentImageClickListener know which picture was tapped.
                            image.setTag(obj);
                            image.setOnClickListener(this.activity.commentImageClickListener);
                        }
                    }
                    final TextView title = new TextView(this.activity.getApplication());
                    // Full-width, 13 px tall gray separator.
                    title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13));
                    title.setBackgroundColor(Color.rgb(238, 238, 238));
                    // The row goes first and the separator second, so in this list each comment is
                    // followed by its gray bar.
                    this.activity.commendListLayout.addView(layout);
                    this.activity.commendListLayout.addView(title);
                }
            }
        }
        catch (JSONException e) {
            // A JSONException ends processing at that point. Header fields and rows set so far
            // remain, and the lines below still run.
            e.printStackTrace();
        }
        // Re-enabled after every onSuccess, whatever ret was and whether or not parsing failed.
        this.activity.searchButton.setEnabled(true);
        this.activity.dismissLoadingDialog();
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, final Throwable t) {
        // A network failure shows a fixed toast and closes the dialog; searchButton is not
        // re-enabled on this path.
        this.activity.showToast("\u7f51\u7edc\u9519\u8bef");
        this.activity.dismissLoadingDialog();
    }
    
    /**
     * Called after onSuccess or onFailure, so dismissal happens again here either way.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissLoadingDialog();
    }
}
