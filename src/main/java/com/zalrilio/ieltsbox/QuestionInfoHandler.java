/*
 * Applies the question-detail reply to DetailsQuestionActivity. On ret 1, onSuccess first copies
 * taskinfo fields into the activity: resource id, ideas, answer, time limit and share texts. It
 * then updates, in order, the favorite state, subject section, previous/next buttons, counters,
 * done labels, question text, part 3 section, answer-option views and the user's recordings list.
 * A ret of 0 only toasts errormsg. A JSONException stops the remaining steps and leaves the later
 * UI untouched. onFinish hides whiteLayout and dismisses the loading dialog, and onFailure also
 * toasts a network error.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionInfoHandler extends TextHttpResponseHandler {
	final DetailsQuestionActivity activity;

	QuestionInfoHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("ielts_taskinfo", content);
		JSONArray answersJson;
		JSONObject json;

		try {
			json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				// Most reads below use getString, which throws on a missing key, so one absent
				// field stops the whole update at that point.
				activity.taskInfo = retinfo.getJSONObject("taskinfo");
				activity.resId = activity.taskInfo.getString("resid");
				activity.ideas = activity.taskInfo.getString("ideas");
				activity.answerContent = activity.taskInfo
						.getString("org_answer");
				// maxsec is parsed with Integer.parseInt; a non-integer throws
				// NumberFormatException, which the JSONException catch does not handle.
				activity.totalSeconds = Integer.parseInt(activity.taskInfo
						.getString("maxsec"));
				activity.taskNum = activity.taskInfo.getString("typeid");
				activity.taskType = activity.taskInfo.getString("tasktypename");
				activity.shareImageUrl = activity.taskInfo.getString("imgurl");
				activity.shareUrl = activity.taskInfo.getString("url");
				// For title "A" and typename "B" this gives "A雅思口语考题B(来自示例APP)".
				activity.shareTitle = activity.taskInfo.getString("title")
						+ "雅思口语考题" + activity.taskInfo.getString("typename")
						+ "(来自示例APP)";
				activity.shareContent = activity.taskInfo.getString("content");
				// Joins title, location and typename2 with two spaces between each.
				activity.shareText = activity.taskInfo.getString("title")
						+ "  "
						+ activity.taskInfo.getString("location")
						+ "  "
						+ activity.taskInfo.getString("typename2");
				// Only the exact strings "true" and "false" change the favorite UI; any other
				// value leaves the icon, text and isCollected as they were.
				String isFav = activity.taskInfo.getString("isfav");
				if (isFav.equals("true")) {
					activity.collectionIcon
							.setImageResource(R.drawable.right_collection_shixin2x);
					activity.collectionText.setText("取消收藏");
					activity.isCollected = true;
				}
				if (isFav.equals("false")) {
					activity.collectionIcon
							.setImageResource(R.drawable.right_collection_kong2x);
					activity.collectionText.setText("收藏本题");
					activity.isCollected = false;
				}
				// Only "1" sets hasRelation; every other value clears it.
				if (activity.taskInfo.getString("has_relation").equals("1")) {
					activity.hasRelation = true;
				} else {
					activity.hasRelation = false;
				}
				// When the part3 intent extra is set, the subject section is hidden and
				// tasktypefullname and tasktypeid are never read.
				if (activity.getIntent().getBooleanExtra("part3", false)) {
					activity.subjectLayout.setVisibility(View.GONE);
				} else {
					activity.subjectLayout.setVisibility(View.VISIBLE);
					activity.taskTypeFullName = activity.taskInfo
							.getString("tasktypefullname");
					if (activity.taskTypeFullName != null) {
						activity.subjectText.setText(activity.taskTypeFullName
								+ "类话题解析");
						activity.subjectLayout
								.setOnClickListener(activity.noopClickListener);
						activity.taskTypeId = activity.taskInfo
								.getString("tasktypeid");
					} else
						activity.subjectLayout.setVisibility(View.GONE);
				}
				// showingTested chooses which id list the navigation buttons are judged against:
				// untestedResIds or listResIds. The two branches are otherwise identical. The
				// outer test reduces to size != 1, so a one-item list disables both buttons and
				// selectedQuestionLayout.
				if (activity.showingTested) {
					if ((activity.untestedResIds.size() == 0)
							|| (activity.untestedResIds.size() != 1)) {
						// With five ids: position 0 disables previous and enables next, and
						// position 2 enables both. Position 4 takes the else branch and is then
						// overridden by the last-item check below.
						if ((activity.position == 0)
								&& (activity.untestedResIds.size() > 0)) {
							activity.lastQuestionButton
									.setImageResource(R.drawable.gray_lastquestion2x);
							activity.lastQuestionButton.setEnabled(false);
							activity.nextQuestionButton
							.setImageResource(R.drawable.nextquestion2x);
							activity.nextQuestionButton.setEnabled(true);
						} else {
							activity.lastQuestionButton
							.setImageResource(R.drawable.lastquestion2x);
					activity.nextQuestionButton
							.setImageResource(R.drawable.nextquestion2x);
					activity.lastQuestionButton.setEnabled(true);
					activity.nextQuestionButton.setEnabled(true);
					
						}
						// Runs after the first-or-middle choice, so the last position ends with
						// next disabled and previous enabled.
						if (activity.position == activity.untestedResIds.size() - 1) {
							activity.lastQuestionButton
							.setImageResource(R.drawable.lastquestion2x);
							activity.nextQuestionButton
									.setImageResource(R.drawable.gray_nextquestion2x);
							activity.nextQuestionButton.setEnabled(false);
							activity.lastQuestionButton.setEnabled(true);
						}
					} else {
						activity.lastQuestionButton
								.setImageResource(R.drawable.gray_lastquestion2x);
						activity.lastQuestionButton.setEnabled(false);
						activity.nextQuestionButton
								.setImageResource(R.drawable.gray_nextquestion2x);
						activity.nextQuestionButton.setEnabled(false);
						activity.selectedQuestionLayout.setEnabled(false);
					}
				} else {
					// Same navigation rules as above, applied to listResIds.
					if ((activity.listResIds.size() == 0)
							|| (activity.listResIds.size() != 1)) {
						if ((activity.position == 0)
								&& (activity.listResIds.size() > 0)) {
							activity.lastQuestionButton
									.setImageResource(R.drawable.gray_lastquestion2x);
							activity.lastQuestionButton.setEnabled(false);
							activity.nextQuestionButton
									.setImageResource(R.drawable.nextquestion2x);
							activity.nextQuestionButton.setEnabled(true);
						} else {
							activity.lastQuestionButton
									.setImageResource(R.drawable.lastquestion2x);
							activity.nextQuestionButton
									.setImageResource(R.drawable.nextquestion2x);
							activity.lastQuestionButton.setEnabled(true);
							activity.nextQuestionButton.setEnabled(true);
						}
						if (activity.position == activity.listResIds.size() - 1) {
							activity.lastQuestionButton
									.setImageResource(R.drawable.lastquestion2x);
							activity.nextQuestionButton
									.setImageResource(R.drawable.gray_nextquestion2x);
							activity.nextQuestionButton.setEnabled(false);
							activity.lastQuestionButton.setEnabled(true);
						}
					} else {
						activity.lastQuestionButton
								.setImageResource(R.drawable.gray_lastquestion2x);
						activity.lastQuestionButton.setEnabled(false);
						activity.nextQuestionButton
								.setImageResource(R.drawable.gray_nextquestion2x);
						activity.nextQuestionButton.setEnabled(false);
						activity.selectedQuestionLayout.setEnabled(false);
					}
				}
				// position is zero-based, so with questionCount 10 and position 2 the text reads
				// "共10道 第3道".
				activity.totalText.setText("共" + activity.questionCount + "道 第"
						+ (activity.position + 1) + "道");

				// hittimes is shown as the frequency count, with hittimes_start in parentheses
				// after it.
				activity.passedCount = activity.taskInfo.getString("hittimes");
				activity.selfHitTimes = activity.taskInfo
						.getString("hittimes_start");
				activity.hitTimesText.setText("考频:" + activity.passedCount
						+ "次" + "(自" + activity.selfHitTimes + ")");
				// isdone comes from retinfo, not taskinfo; values other than "0" and "1" leave
				// both labels as they were.
				String isDone = retinfo.getString("isdone");
				if (isDone.equals("0")) {
					activity.labelText.setVisibility(View.VISIBLE);
					activity.passedText.setVisibility(View.GONE);
				} else if (isDone.equals("1")) {
					activity.labelText.setVisibility(View.GONE);
					activity.passedText.setVisibility(View.VISIBLE);
				}
				activity.contentText.setText(activity.taskInfo
						.getString("org_content"));
				activity.contentText.setTypeface(activity.typeface);
				// optString turns a missing part3num into "0", which hides part3Layout; a
				// non-numeric value throws NumberFormatException.
				if (Integer.parseInt(activity.taskInfo.optString("part3num",
						"0")) > 0) {
					activity.part3Layout.setVisibility(View.VISIBLE);
					((TextView) activity
							.findViewById(R.id.detailsquestion_part3_text))
							.setTypeface(activity.typeface);
				} else {
					activity.part3Layout.setVisibility(View.GONE);
				}
				activity.answerModeFlag = activity.taskInfo
						.getString("answermode");
				// An answermode of "0" builds no option views.
				if (!activity.answerModeFlag.equals("0")) {
					answersJson = activity.taskInfo.getJSONArray("answers");
					String answers[] = new String[answersJson.length()];
					for (int i = 0; i < answersJson.length(); i++)
						answers[i] = answersJson.getString(i);
					// Options are appended to answerStyleList, which is not cleared here.
					for (int i = 0; i < answersJson.length(); i++) {
						TextView answerText = new TextView(
								activity.getApplication());
						LinearLayout.LayoutParams answerTextLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// An empty answer gets a hidden TextView that is never added, but i is
						// still used as the tag, so tags stay aligned with the answers array. For
						// ["A", "", "C"] the added views are tagged 0 and 2, and
						// AnswerModeClickListener turns 2 into answerModeNum "3".
						if (answers[i].length() == 0) {
							answerText.setVisibility(View.GONE);
						} else {
							answerText.setText(answers[i]);
							answerText.setTextColor(Color.parseColor("#4c5466"));
							answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									20);
							answerText.setGravity(Gravity.CENTER);
							answerText
									.setBackgroundResource(R.drawable.nocorners_bg);
							// Margins are raw pixel values, not scaled for density.
							answerTextLayoutParams.setMargins(15, 30, 15, 60);
							answerText.setTag(Integer.valueOf(i));
							answerText
									.setOnClickListener(activity.answerModeClickListener);
							activity.answerStyleList.addView(answerText,
									answerTextLayoutParams);
						}
					}
				}
				// mytests is required; a missing array throws and leaves the recordings list as it
				// was.
				JSONArray mytestArray = retinfo.getJSONArray("mytests");
				if (mytestArray.length() == 0) {
					activity.myTestedLayout.setVisibility(View.GONE);
				} else {
					activity.myTestedLayout.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams recordItemLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Cleared first so a repeated load replaces the rows instead of appending to
					// them.
					activity.myTestedList.removeAllViews();
					for (int i = 0; i < mytestArray.length(); i++) {
						JSONObject mystestObject = mytestArray
								.getJSONObject(i);
						RelativeLayout itemLayout = (RelativeLayout) View
								.inflate(activity.getApplication(),
										R.layout.mytest_item, null);
						((TextView) itemLayout.findViewById(R.id.mytest_title))
								.setText(mystestObject.getString("addtime"));
						((TextView) itemLayout.findViewById(R.id.mytest_commen))
								.setText(mystestObject.getString("commentnum"));
						((TextView) itemLayout.findViewById(R.id.mytest_view))
								.setText(mystestObject.getString("views"));
						((TextView) itemLayout.findViewById(R.id.mytest_like))
								.setText(mystestObject.getString("likenum"));
						RatingBar ratingBar = (RatingBar) itemLayout
								.findViewById(R.id.mytest_star);
						// A non-numeric score throws NumberFormatException, which escapes the
						// catch below.
						ratingBar.setRating(Float.parseFloat(mystestObject
								.getString("score")));
						TextView ishighscoreText = (TextView) itemLayout
								.findViewById(R.id.mytest_ishighscore);
						// Only an isrecommendrec of 0 hides the high-score label.
						if (Integer.parseInt(mystestObject
								.getString("isrecommendrec")) == 0) {
							ishighscoreText.setVisibility(View.GONE);
						}
						ImageView playImage = (ImageView) itemLayout
								.findViewById(R.id.mytest_play);
						// The row and its play image both carry the entry's JSON object as their
						// tag for the activity's shared listeners.
						playImage.setTag(mystestObject);
						playImage
								.setOnClickListener(activity.recordPlayClickListener);
						itemLayout.setTag(mystestObject);
						itemLayout
								.setOnClickListener(activity.openRecordClickListener);
						activity.myTestedList.addView(itemLayout,
								recordItemLayoutParams);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish runs after either outcome, so whiteLayout is removed and the dialog dismissed
		// even when parsing failed.
		activity.whiteLayout.setVisibility(View.GONE);
		activity.dismissLoadingDialog();
	}
}
