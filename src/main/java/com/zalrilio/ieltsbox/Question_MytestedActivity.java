/*
 * Shows the user's own practice recordings under two tabs. Tab 1 lists the records of one resource
 * through ielts_mytestsoftask, and tab 2 lists records by task type through
 * ielts_mytestsoftasktype; tabIndex starts at 2 to match the type request that onCreate sends
 * first. Each fresh load clears recordsList and starts from page "1", and pull-up refreshes go to
 * QuestionRefreshListener. inflateRecommendItem and bindRecommend together build one
 * recommended-recording row, whose play, head and row clicks reach playAudio and other listeners
 * through the JSON stored as view tags. A reload after a returned RESULT_OK sets resultChanged,
 * which the title back button passes back to the caller.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.bean.Link;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Question_MytestedActivity extends BaseActivity implements
		View.OnClickListener {

	// title
	private TextView titleView;
	private ImageView backButton;
	private ImageView searchButton;

	private RelativeLayout thisTab;// 本次练习
	private RelativeLayout topicTab;// 主题练习
	private TextView thisTabText;
	private TextView topicTabText;
	private TextView thisTabLine;// 本次练习下面的线
	private TextView topicTabLine;
	private RelativeLayout otherIdeaLayout;// 参考范文
	/**
	 * Selected tab: onActivityResult reloads with loadTopicList when it is 1 and with loadTypeList
	 * when it is 2, and onClick replaces it with the clicked tab's parsed tag.
	 */
	int tabIndex = 2;

	PullToRefreshScrollView scrollView;
	private LinearLayout recommendContainer;
	private LinearLayout recordsContainer;
	private LinearLayout recommendList; // 同主题推荐的录音
	LinearLayout recordsList; // 同主题下的所有录音列表
	private TextView recordsTitleView;

	// list
	private String taskType;
	private String taskNum;
	private String state;
	private String typeId;
	private String resType;
	private String resId;
	String page;
	String recordId;
	/**
	 * Icon of the row now playing, kept so that the next play or a back press can stop it.
	 */
	ImageView currentPlayIcon;
	private String action;
	String totalPages;
	String mp3Url;
	/**
	 * Set when a returned activity caused this screen to reload; only the title back button reads
	 * it.
	 */
	private boolean resultChanged; // 录音是否有变动

	// 推荐视图的各个控件
	private RelativeLayout recommendItem;
	/**
	 * Child views of the most recently inflated recommend row; each inflateRecommendItem call
	 * overwrites them, and bindRecommend fills whatever they point to.
	 */
	private ImageView playButton;
	private ImageView headView;
	private ImageView viewsIcon;
	TextView addTimeView;
	private TextView questionView;
	private TextView viewsCountView;
	private TextView nameView;
	private TextView highMasterView; // 当前等级
	private RatingBar ratingBar;
	/**
	 * Link entries gathered by bindRecommend, one per bound row, with url from "mid" and name from
	 * "face".
	 */
	private List items = new ArrayList();

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleView = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleView.setText("我的练习");
		taskType = this.getIntent().getStringExtra("tasktype");
		Log.i("tasktype", taskType);
		taskNum = this.getIntent().getStringExtra("tasknum");
		thisTab = (RelativeLayout) findViewById(R.id.question_mytested_this);
		thisTabText = (TextView) findViewById(R.id.question_mytested_this_text);
		thisTabLine = (TextView) findViewById(R.id.question_mytested_this_line);
		topicTab = (RelativeLayout) findViewById(R.id.question_mytested_topic);
		topicTabText = (TextView) findViewById(R.id.question_mytested_topic_text);
		topicTabLine = (TextView) findViewById(R.id.question_mytested_topic_line);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.question_mytested_scrollview);
		recommendContainer = (LinearLayout) findViewById(R.id.question_mytested_topic_recommend);
		recordsContainer = (LinearLayout) findViewById(R.id.question_mytested_topic_records);
		recommendList = (LinearLayout) findViewById(R.id.question_mytested_topic_recommend_list);
		recordsList = (LinearLayout) findViewById(R.id.question_mytested_topic_records_list);
		recordsTitleView = (TextView) findViewById(R.id.question_mytested_topic_records_text);
		recommendContainer.setVisibility(View.GONE);
		recordsTitleView.setVisibility(View.GONE);
		otherIdeaLayout = (RelativeLayout) findViewById(R.id.question_mytested_otheridea);
		otherIdeaLayout.setVisibility(View.GONE);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		thisTab.setOnClickListener(this);
		topicTab.setOnClickListener(this);
		otherIdeaLayout.setOnClickListener(this);
	}

	/**
	 * Loads the records of resId for the current page; callers reset page and clear recordsList
	 * first when starting over.
	 */
	final void loadTopicList() {
		showLoadingDialog();// show loading message
		this.dismissLoadingDialog();// dismiss loading message
		action = "ielts_mytestsoftask";
		RequestParams builderbuilder = buildRequest(action);
		builderbuilder.put("resid", resId);
		builderbuilder.put("page", page);
		RequestSender.send(builderbuilder, new MyTestsLoadCallback(this));
	}

	/**
	 * Must be called before bindRecommend, which writes into the views stored here in fields; the
	 * returned row is left for the caller to attach.
	 */
	final RelativeLayout inflateRecommendItem() {
		recommendItem = (RelativeLayout) View.inflate(
				Question_MytestedActivity.this, R.layout.recommend_item, null);
		playButton = (ImageView) recommendItem
				.findViewById(R.id.recommend_play);
		headView = (ImageView) recommendItem.findViewById(R.id.recommend_head);
		viewsIcon = (ImageView) recommendItem
				.findViewById(R.id.recommend_views_image);
		questionView = (TextView) recommendItem
				.findViewById(R.id.recommend_question);
		highMasterView = (TextView) recommendItem
				.findViewById(R.id.recommend_highMaster);
		nameView = (TextView) recommendItem.findViewById(R.id.recommend_name);
		addTimeView = (TextView) recommendItem
				.findViewById(R.id.recommend_addtime);
		viewsCountView = (TextView) recommendItem
				.findViewById(R.id.recommend_views);
		ratingBar = (RatingBar) recommendItem
				.findViewById(R.id.recommend_ratingbar);
		return recommendItem;
	}

	/**
	 * Sends all five type filters plus page; onCreate, tab switches and result reloads set state
	 * "-1", typeId "0" and resType "1" beforehand.
	 */
	final void loadTypeList() {
		showLoadingDialog();// show loading message
		this.dismissLoadingDialog();// dismiss loading message
		action = "ielts_mytestsoftasktype";
		RequestParams builderbuilder = buildRequest(action);
		builderbuilder.put("tasktype", taskType);
		builderbuilder.put("tasknum", taskNum);
		builderbuilder.put("state", state);
		builderbuilder.put("typeid", typeId);
		builderbuilder.put("restype", resType);
		builderbuilder.put("page", page);
		Log.i("canshu", taskType + "..." + taskNum + "..." + state + "..."
				+ typeId + "..." + resType);
		RequestSender.send(builderbuilder, new MyTestsTypeCallback(this));
	}

	private void stopPlaying() {
		PlaybackHelper.stopPlayback(currentPlayIcon);
	}

	/**
	 * Fills the row from inflateRecommendItem with one record's JSON. A missing key or a
	 * non-numeric score stops binding at that point and prints the stack trace, leaving the later
	 * views as they were.
	 */
	final void bindRecommend(JSONObject json) {
		try {

			Link tutorInfo = new Link();
			tutorInfo.setUrl(json.getString("mid"));
			questionView.setText(json.getJSONObject("taskinfo").getString(
					"content"));
			nameView.setText(json.getJSONObject("userinfo").getString("userid"));
			viewsCountView.setText(json.getString("views"));
			String tag = json.getJSONObject("userinfo").getString("nowtag");
			// An empty nowtag hides the level label; otherwise ExamUtils styles the label for that
			// tag.
			if (tag.length() == 0) {
				highMasterView.setVisibility(View.GONE);
			} else {
				highMasterView.setVisibility(View.VISIBLE);
				highMasterView.setText(tag);
				ExamUtils.setTitleBackground(highMasterView, tag);
			}
			// A "listened" value of "0" shows the plain views icon, and any other value shows the
			// listened icon.
			if (json.getString("listened").equals("0")) {
				viewsIcon.setImageResource(R.drawable.view2x);
			} else {
				viewsIcon.setImageResource(R.drawable.listened_icon2x);
			}
			String face = json.getJSONObject("userinfo").getString("face");
			tutorInfo.setName(face);
			items.add(tutorInfo);
			ImageLoader imageloader = new ImageLoader();
			imageloader.displayImage(headView, face, R.drawable.tmpavatar);
			// A score string such as "3.5" becomes the star rating directly; setIsIndicator keeps
			// the user from changing it.
			float score = Float.parseFloat(json.getString("score"));
			ratingBar.setRating(score);
			ratingBar.setIsIndicator(true);

			// The record JSON becomes the tag on the play button, the row and the recommend_head1
			// icon, so their shared listeners know which record was tapped; headView itself is
			// made non-clickable.
			playButton.setTag(json);
			recommendItem.setTag(json);
			playButton.setOnClickListener(playClickListener);
			headView.setClickable(false);
			ImageView headIcon = (ImageView) recommendItem
					.findViewById(R.id.recommend_head1);
			headIcon.setTag(json); // 头像设置json作为tag
			headIcon.setOnClickListener(headClickListener);
			recommendItem.setOnClickListener(new QuestionRecordClickListener(
					Question_MytestedActivity.this));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared listeners, created once with the activity and reused for every bound row.
	 */
	private View.OnClickListener playClickListener = new QuestionStartClickListener(
			this);
	private View.OnClickListener headClickListener = new TutorInfoClickListener2(
			this);

	/**
	 * isReady works as a re-entry guard: the first call sets it and goes on, any call made while
	 * it is still true returns at once, and here only the same-record branch clears it.
	 */
	final void playAudio(View v) {
		if (!isReady) {
			isReady = true;
		} else {
			return;
		}
		showLoadingDialog();// show loading message
		// Both stop calls run before the tap is judged, so earlier playback ends whether this tap
		// stops a record or switches to another.
		PlaybackHelper.stopPlayback(recordId, Question_MytestedActivity.this);
		PlaybackHelper.stopPlayback(currentPlayIcon);
		String newTag = null;
		JSONObject json = (JSONObject) v.getTag();
		try {
			newTag = json.getString("recordid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (recordId != null && recordId == newTag) {
			// same player
			recordId = null;
			isReady = false;
		} else {
			// different player
			dismissLoadingDialog();
			recordId = newTag;
			// v is the play button, and View.findViewById returns the view itself when its own id
			// matches, so this is the tapped icon, which is switched to the stop image.
			currentPlayIcon = (ImageView) v
					.findViewById(R.id.recommend_play);
			currentPlayIcon.setImageResource(R.drawable.stop2x);
			action = "listenrecord";
			RequestParams builderbuilder = buildRequest(action);
			builderbuilder.put("recordid", recordId);
			RequestSender.send(builderbuilder,
					new ListenRecordCallback(
							Question_MytestedActivity.this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK triggers a reload: the current tab restarts at page
		// "1" with an empty recordsList, and resultChanged records the change.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				data.getIntExtra("tag", 0);
			}
			if (tabIndex == 1) {
				// 刷新主题
				page = "1";
				recordsList.removeAllViews();
				loadTopicList();
				resultChanged = true;
			} else if (tabIndex == 2) {
				// 刷新类型
				state = "-1";
				typeId = "0";
				resType = "1";
				page = "1";
				recordsList.removeAllViews();
				loadTypeList();
				resultChanged = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		String tag = "";
		switch (v.getId()) {
		case R.id.question_mytested_this:

			tag = (String) v.getTag();
			// Tapping the tab that is already selected does nothing; otherwise that tab is
			// highlighted, the list is cleared and its first page loads.
			if (Integer.parseInt(tag) != tabIndex) {
				tabIndex = Integer.parseInt(tag);
				thisTabText.setTextColor(Color.parseColor("#e67575"));
				thisTabLine.setVisibility(View.VISIBLE);
				topicTabText.setTextColor(Color.parseColor("#4c5466"));
				topicTabLine.setVisibility(View.GONE);
				page = "1";
				recordsList.removeAllViews();
				loadTopicList();
			}
			break;
		case R.id.question_mytested_topic:
			tag = (String) v.getTag();
			if (Integer.parseInt(tag) != tabIndex) {
				tabIndex = Integer.parseInt(tag);
				topicTabText.setTextColor(Color.parseColor("#e67575"));
				topicTabLine.setVisibility(View.VISIBLE);
				thisTabText.setTextColor(Color.parseColor("#4c5466"));
				thisTabLine.setVisibility(View.GONE);
				state = "-1";
				typeId = "0";
				resType = "1";
				page = "1";
				recordsList.removeAllViews();
				loadTypeList();
			}
			break;
		case R.id.title_leftback:
			stopPlaying();
			// RESULT_OK goes back to the caller only if a reload happened; playback is stopped
			// before finishing in either case.
			if (resultChanged) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key stops playback and finishes, consuming the event, and does not call
		// setResult as the title back button can; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopPlaying();
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question_mytested);
		initViews();
		bindListeners();
		// resId must be read before any loadTopicList call; the first load is the type list, which
		// matches tabIndex 2.
		resId = this.getIntent().getStringExtra("resid");
		state = "-1";
		typeId = "0";
		resType = "1";
		page = "1";
		loadTypeList();
		// Pulling up at the bottom of the scroll view fires QuestionRefreshListener.
		scrollView.setMode(Mode.PULL_UP_TO_REFRESH);
		scrollView
				.setOnRefreshListener(new QuestionRefreshListener(this));
	}
}
