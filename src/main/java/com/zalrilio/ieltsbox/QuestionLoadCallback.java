/*
 * Handles the reply that loads one question into DoQuestionActivity, filling most of its screen
 * from retinfo.taskinfo. With ret 1, it stores the question's texts and share data on the
 * activity, sets the favorite state and builds answer-mode options. It also shows or hides the
 * reading and listening sections by typename, loads up to three share avatars and greys out
 * entries the question lacks. Finally, it appends the user's recordings from retinfo.mytests. The
 * white cover layout is hidden unless a JSONException interrupts parsing, and the loading dialog
 * closes after any parsed or unparsable reply.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.bean.Link;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionLoadCallback extends TextHttpResponseHandler {
    final DoQuestionActivity activity;

    QuestionLoadCallback(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String t) {
        Log.i("onequestion", "onSuccess :" + t);

        JSONObject Json_T = null;
        JSONObject Retinfo = null;
        int code = -1;

        try {
            Json_T = new JSONObject(t);
            code = Json_T.getInt("ret");
            // retinfo is read before the ret check, so a reply without it throws and leaves
            // whiteLayout visible.
            Retinfo = Json_T.getJSONObject("retinfo");
            if (code == 0) {
                activity.showToast(Retinfo.getString("errormsg"));
            }
            if (code == 1) {
                // 题目相关的内容
                activity.taskJson = Retinfo.getJSONObject("taskinfo");
                activity.resId = activity.taskJson.getString("resid");
                activity.ideasText = activity.taskJson.getString("ideas");
                activity.answersText = activity.taskJson.getString("org_answer");
                activity.shareImageUrl = activity.taskJson.getString("imgurl");
                activity.shareUrl = activity.taskJson.getString("url");
                // shareTitle joins the title and typename with fixed text around them.
                activity.shareTitle = activity.taskJson.getString("title") + "托福口语考题" + activity.taskJson.getString("typename") + "(来自示例托福口语APP)";
                activity.shareContent = activity.taskJson.getString("content");

                String IsFav = activity.taskJson.getString("isfav");

                // isfav is compared as text; a value that is neither "true" nor "false" leaves the
                // favorite icon, label and isFavorite as they were.
                if (IsFav.equals("true")) {
                    activity.collectionIcon.setImageResource(R.drawable.right_collection_shixin2x);
                    activity.collectionText.setText("取消收藏");
                    activity.isFavorite = true;

                }
                if (IsFav.equals("false")) {
                    activity.collectionIcon.setImageResource(R.drawable.right_collection_kong2x);
                    activity.collectionText.setText("收藏本题");
                    activity.isFavorite = false;
                }

                activity.answerStatus = activity.taskJson.getString("answermode");
                // Only "0" skips the answers array; any other answermode reads it and builds one
                // option per non-empty entry.
                if (!activity.answerStatus.equals("0")) {
                    JSONArray jsonArray = activity.taskJson.getJSONArray("answers");
                    String[] statusString = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        statusString[i] = jsonArray.getString(i);
                    }
                    TextView statusText = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each option is a plain TextView tagged with its index i, which
                        // AnswerModeClickListener2 reads back and stores as i + 1.
                        statusText = new TextView(activity.getApplication());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // An empty string yields a hidden view that is never added, but i still
                        // advances, so later tags keep their position in the answers array;
                        // answers ["A", "", "C"] adds two views, tagged 0 and 2.
                        if (statusString[i].length() == 0) {
                            statusText.setVisibility(View.GONE);
                        } else {
                            statusText.setText(statusString[i]);
                            statusText.setTextColor(Color.parseColor("#4c5466"));
                            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            statusText.setGravity(Gravity.CENTER);
                            statusText.setBackgroundResource(R.drawable.nocorners_bg);
                            // Margins are raw pixels (15, 30, 15, 60 for left, top, right and
                            // bottom), while the text size is set in sp.
                            params.setMargins(15, 30, 15, 60);
                            statusText.setTag(i);
                            statusText.setOnClickListener(activity.answerStyleClickListener);
                            activity.answerStyleList.addView(statusText, params);
                        }
                    }

                }

                // titleLine joins title, location and typename2, with two spaces between each.
                activity.titleLine = activity.taskJson.getString("title") + "  " + activity.taskJson.getString("location") + "  " + activity.taskJson.getString("typename2");
                activity.nameText.setText(activity.titleLine);

                activity.authorText.setText("By  " + activity.taskJson.getString("postedby"));
                activity.recordNum = activity.taskJson.getString("usenum");
                activity.numberPersonText.setText(activity.recordNum + "人已练习");

                // The typename match below is exact and case-sensitive; any value other than the
                // four listed shows both sections.
                final String typeName = activity.taskJson.getString("typename");
                if (typeName.equals("task1") || typeName.equals("task2")) { // 隐藏阅读和听力部分
                    activity.readingLayout.setVisibility(View.GONE);
                    activity.listeningLayout.setVisibility(View.GONE);
                } else if (typeName.equals("task5") || typeName.equals("task6")) { // 只隐藏阅读部分
                    activity.readingLayout.setVisibility(View.GONE);
                    activity.listeningLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.readingLayout.setVisibility(View.VISIBLE);
                    activity.listeningLayout.setVisibility(View.VISIBLE);
                }
                String originaltext = activity.taskJson.getString("org_listen_txt");
                if (originaltext.length() == 0) {
                    // 原文内容为空时
                    activity.lookOriginalText.setVisibility(View.GONE);

                } else {
                    activity.lookOriginalText.setVisibility(View.VISIBLE);
                    activity.originalText.setText(originaltext);
                }
                String readingContent = activity.taskJson.getString("org_reading");
                activity.readingContentText.setText(readingContent);
                String questionContent = activity.taskJson.getString("org_content");
                activity.questionText.setText(questionContent);
                // maxsec arrives as a string and is parsed to an int, so "45" gives maxSeconds 45;
                // progressOffset starts again at 0 for this question.
                activity.maxSeconds = Integer.parseInt(activity.taskJson.getString("maxsec"));
                activity.progressOffset = 0;

                JSONArray sendArray;
                // Each lastshare entry becomes a Link with recordid as id, avatar as name and mid
                // as url; the avatar uses name, and the TutorShare listeners pass on url.
                sendArray = activity.taskJson.getJSONArray("lastshare");

                Link leftLink;
                for (int j = 0; j < sendArray.length(); j++) {
                    JSONObject jsonObj = sendArray.getJSONObject(j);
                    leftLink = new Link();
                    leftLink.setId(jsonObj.getString("recordid"));
                    leftLink.setName(jsonObj.getString("avatar"));// image
                    leftLink.setUrl(jsonObj.getString("mid"));
                    // Entries are appended to shareList, so index 0 is the first lastshare entry
                    // only if the list was empty beforehand.
                    activity.shareList.add(leftLink);
                }


                // One avatar per entry, at most three.
                if (activity.shareList.size() > 0) {
                    activity.loadImage(activity.shareList.get(0).getName(), activity.userAvatar1);
                    // Each listener reads a fixed shareList index when tapped, matching the avatar
                    // it is attached to.
                    activity.userAvatar1.setOnClickListener(new TutorShareClickListener0(this));
                }
                if (activity.shareList.size() > 1) {
                    activity.loadImage(activity.shareList.get(1).getName(), activity.userAvatar2);
                    activity.userAvatar2.setOnClickListener(new TutorShareClickListener1(this));
                }
                if (activity.shareList.size() > 2) {
                    activity.loadImage(activity.shareList.get(2).getName(), activity.userAvatar3);
                    activity.userAvatar3.setOnClickListener(new TutorShareClickListener2(this));
                }

                // 判断是否显示灰色的讲义等
                String hasIdea = activity.taskJson.getString("hasidea");
                String hasGoodRecord = activity.taskJson.getString("hasrecommendrecord");
                String hasLecture = activity.taskJson.getString("haslecture");
                // The three flags are parsed as integers. A value of 0 dims the matching text to
                // half-transparent grey (alpha 7f over 4c5466) and makes it unclickable; any other
                // value leaves the text unchanged.
                if (Integer.parseInt(hasIdea) == 0) {
                    activity.ideaText.setTextColor(Color.parseColor("#7f4c5466"));
                    activity.ideaText.setClickable(false);
                }
                if (Integer.parseInt(hasGoodRecord) == 0) {
                    activity.highScoreText.setTextColor(Color.parseColor("#7f4c5466"));
                    activity.highScoreText.setClickable(false);
                }
                if (Integer.parseInt(hasLecture) == 0) {
                    activity.lectureText.setTextColor(Color.parseColor("#7f4c5466"));
                    activity.lectureText.setClickable(false);
                }

                // mytests sits in retinfo, not in taskinfo. Its rows are built the same way as in
                // MyTestListCallback, and an empty array hides the whole section.
                JSONArray myTestList = Retinfo.getJSONArray("mytests");
                // 镶嵌我的录音列表
                if (myTestList.length() == 0) {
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
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    for (int j = 0; j < myTestList.length(); j++) {
                        JSONObject jsonObj = myTestList.getJSONObject(j);
                        // Inflated with a null parent, so each row takes the shared full-width
                        // params when added below.
                        recordItem = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.mytest_item, null);
                        recordTime = (TextView) recordItem.findViewById(R.id.mytest_title);
                        recordTime.setText(jsonObj.getString("addtime"));
                        recordComment = (TextView) recordItem.findViewById(R.id.mytest_commen);
                        recordComment.setText(jsonObj.getString("commentnum"));
                        recordLike = (TextView) recordItem.findViewById(R.id.mytest_view);
                        recordLike.setText(jsonObj.getString("views"));
                        recordLike = (TextView) recordItem.findViewById(R.id.mytest_like);
                        recordLike.setText(jsonObj.getString("likenum"));
                        recordStar = (RatingBar) recordItem.findViewById(R.id.mytest_star);
                        // score is parsed as a float for the star bar, so "3" gives a rating of
                        // 3.0.
                        recordStar.setRating(Float.parseFloat(jsonObj.getString("score")));
                        recordIshighscore = (TextView) recordItem.findViewById(R.id.mytest_ishighscore);
                        // The high-score mark stays visible unless isrecommendrec parses to 0.
                        if (Integer.parseInt(jsonObj.getString("isrecommendrec")) == 0) {
                            recordIshighscore.setVisibility(View.GONE);
                        }

                        recordPlay = (ImageView) recordItem.findViewById(R.id.mytest_play);
                        recordPlay.setTag(jsonObj);
                        recordPlay.setOnClickListener(activity.userImageClickListener);
                        recordItem.setTag(jsonObj);
                        recordItem.setOnClickListener(activity.recordItemClickListener);
                        activity.myRecordList.addView(recordItem, params);
                    }
                }
            }
            // Reached after ret 0 as well as ret 1, so whiteLayout hides whenever parsing finishes
            // without a JSONException.
            activity.whiteLayout.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        // onFailure does not touch whiteLayout, so it stays visible after a network failure; only
        // the dialog closes.
        Log.e("hck", " onFailure" + t.toString());
        activity.dismissLoadingDialog();
    }
}
