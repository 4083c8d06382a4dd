/*
 * Shows a tutor's profile page for the mid passed in the "showmid" intent extra. It has three tabs
 * (recordings, comments and lectures), and each one reloads the shared list through a "userinfo"
 * request. The load methods, requestFollow and syncAppSession all write the shared apiAction
 * field, build parameters with buildRequest and hand the activity to a callback class that takes
 * the response. onClick routes every click: tab switches reset paging and restyle the tab headers,
 * follow and message actions send users with mid "0" to LoginActivity, and leaving the page stops
 * any playing recording first.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundImageView;

/**
 * 导师的个人主页
 */
public class TutorinfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView leftBackIcon, searchIcon;
	ImageView playIcon, recordPlayIcon, coverImage, avatarImage;
	RoundImageView headImage;
	LinearLayout followLayout, sendMsgLayout, backLayout, moreMenu,
			planLayout;
	LinearLayout tagsList, listLayout;
	TextView titleText, userRecordText, sendCommentText,
			lecturesText, userRecordLine, sendCommentLine, lecturesLine,
			shortInfoText, longInfoText, planNameText, planPriceText,
			planListTitleText, planListItemText, planValueText, planLookText,
			planBuyText, markTutorText;
	TextView moreText, nameText, ageText, commentText, viewsText,
			testedText, fansText, followText, recordViewsText, recordNameText,
			recordTagText, levelText, signText, recordQuestionText, recordAddTimeText;
	private RelativeLayout userRecordLayout, sendCommentLayout;
	RelativeLayout tagsContainer, lecturesLayout, whiteLayout;
	RatingBar recordRatingBar;
	RatingBar planRatingBar;
	/**
	 * Number of the selected tab, compared with the parsed String tag of a clicked tab header; it
	 * starts at 1 while onCreate loads the records list.
	 */
	private int currentTab = 1;
	/**
	 * currentUserId holds the mid read in onCreate; tutorMid is the profile owner's mid, sent as
	 * showmid or fmid and used to build the chat pid.
	 */
	String currentUserId, tutorMid, followType, chatPid, listType,
			listenedFilter, planUrl;
	String apiAction, tutorUserId, pageNumber, sessionKey, nickname,
			avatarUrl, mediaUrl, mediaTitle, lectureId, buyUrl, isFollowHim,
			isFollowMe, playingRecordId, totalPages;
	/**
	 * Mirrors whether moreMenu is visible; title_search toggles both, and the follow, message and
	 * rightmore clicks set it back to closed.
	 */
	private boolean menuOpen;
	boolean isFollowing;
	/**
	 * Released and set to null only in stopPlayback, so a second stop call finds null and does
	 * nothing.
	 */
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tutorinfo);
		initViews();
		setListeners();
		// 用户是否已登录
		currentUserId = getMid();
		apiAction = "userinfo";
		tutorMid = getIntent().getStringExtra("showmid");
		// "-1" and "1" are the same listened and page defaults that every tab switch restores
		// before its first load.
		listenedFilter = "-1";
		pageNumber = "1";
		loadRecords();
	}

	// 设置点击事件
	private void setListeners() {
		leftBackIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		moreMenu.setOnClickListener(this);
		userRecordLayout.setOnClickListener(this);
		sendCommentLayout.setOnClickListener(this);
		lecturesLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		sendMsgLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		planLookText.setOnClickListener(this);
		planBuyText.setOnClickListener(this);
	}

	// 初始化控件
	private void initViews() {
		// 左边image
		leftBackIcon = (ImageView) findViewById(R.id.title_leftback);
		// 右边image
		searchIcon = (ImageView) findViewById(R.id.title_search);
		// title文字
		titleText = (TextView) findViewById(R.id.title_title);
		searchIcon.setImageResource(R.drawable.doquestion_righticon2x);
		titleText.setText("个人主页");

		moreMenu = (LinearLayout) findViewById(R.id.tutorinfo_rightmore);
		headImage = (RoundImageView) findViewById(R.id.tutorinfo_head);
		nameText = (TextView) findViewById(R.id.tutorinfo_name);
		ageText = (TextView) findViewById(R.id.tutorinfo_age);
		testedText = (TextView) findViewById(R.id.tutorinfo_tested);
		commentText = (TextView) findViewById(R.id.tutorinfo_comment);
		fansText = (TextView) findViewById(R.id.tutorinfo_fans);
		viewsText = (TextView) findViewById(R.id.tutorinfo_views);
		tagsContainer = (RelativeLayout) findViewById(R.id.tutorinfo_layout_tags);
		tagsList = (LinearLayout) findViewById(R.id.tutorinfo_tags);
		userRecordLayout = (RelativeLayout) findViewById(R.id.tutorinfo_userrecord);
		userRecordText = (TextView) findViewById(R.id.tutorinfo_userrecord_text);
		userRecordLine = (TextView) findViewById(R.id.tutorinfo_userrecord_line);
		sendCommentLayout = (RelativeLayout) findViewById(R.id.tutorinfo_sendcomment);
		sendCommentText = (TextView) findViewById(R.id.tutorinfo_sendcomment_text);
		sendCommentLine = (TextView) findViewById(R.id.tutorinfo_sendcomment_line);
		lecturesLayout = (RelativeLayout) findViewById(R.id.tutorinfo_lectures);
		lecturesText = (TextView) findViewById(R.id.tutorinfo_lectures_text);
		lecturesLine = (TextView) findViewById(R.id.tutorinfo_lectures_line);
		listLayout = (LinearLayout) findViewById(R.id.tutorinfo_list);
		moreText = (TextView) findViewById(R.id.tutorinfo_more);
		followLayout = (LinearLayout) findViewById(R.id.tutorinfo_follow);
		sendMsgLayout = (LinearLayout) findViewById(R.id.tutorinfo_sendmsg);
		backLayout = (LinearLayout) findViewById(R.id.tutorinfo_back);
		whiteLayout = (RelativeLayout) findViewById(R.id.tutorinfo_white);
		followText = (TextView) findViewById(R.id.tutorinfo_follow_text);
		planLookText = (TextView) findViewById(R.id.tutorinfo_plan_look);
		planBuyText = (TextView) findViewById(R.id.tutorinfo_plan_buy);
		// 1V1计划部分
		shortInfoText = (TextView) findViewById(R.id.tutorinfo_tutor_shortinfo);// 简短介绍
		longInfoText = (TextView) findViewById(R.id.tutorinfo_tutor_longinfo);// 详细介绍
		planNameText = (TextView) findViewById(R.id.tutorinfo_plan_name);// 服务名称
		planPriceText = (TextView) findViewById(R.id.tutorinfo_plan_price);// 价格
		planListTitleText = (TextView) findViewById(R.id.tutorinfo_plan_list_t);// 内容标题
		planListItemText = (TextView) findViewById(R.id.tutorinfo_plan_list_i);// 内容
		planRatingBar = (RatingBar) findViewById(R.id.tutorinfo_plan_star);// 服务效果
		planValueText = (TextView) findViewById(R.id.tutorinfo_plan_value);// 服务价值
		planLayout = (LinearLayout) findViewById(R.id.tutorinfo_plan);

		markTutorText = (TextView) findViewById(R.id.tutorinfo_marktutor);// 标记TUTOR
	}

	// 加载导师的录音
	final void loadRecords() {
		// Every request method in this class runs this dismiss-then-show pair before sending.
		dismissLoadingDialog();
		showLoadingDialog();
		listType = "records";
		// requestFollow, syncAppSession and the play listener overwrite apiAction, so each list
		// load sets it back to "userinfo".
		apiAction = "userinfo";
		RequestParams requestBuilder = buildRequest(apiAction);
		requestBuilder.put("showmid", tutorMid);
		requestBuilder.put("listshow", listType);
		requestBuilder.put("listened", listenedFilter);
		requestBuilder.put("page", pageNumber);
		requestBuilder.put("restype", "1");
		// The records, comments and lectures loads send identical parameters except listshow, and
		// differ only in the callback class that receives the reply.
		RequestSender.sendRequest(requestBuilder, new TutorInfoCallback(this));
	}

	// 加载导师的评论
	final void loadComments() {
		dismissLoadingDialog();
		showLoadingDialog();
		listType = "comments";
		apiAction = "userinfo";
		RequestParams requestBuilder = buildRequest(apiAction);
		requestBuilder.put("showmid", tutorMid);
		requestBuilder.put("listshow", listType);
		requestBuilder.put("listened", listenedFilter);
		requestBuilder.put("page", pageNumber);
		requestBuilder.put("restype", "1");
		RequestSender
				.sendRequest(requestBuilder, new TutorCommentsCallback(this));
	}

	// 加载导师的专题
	void loadLectures() {
		dismissLoadingDialog();
		showLoadingDialog();
		listType = "lectures";
		apiAction = "userinfo";
		RequestParams requestBuilder = buildRequest(apiAction);
		requestBuilder.put("showmid", tutorMid);
		requestBuilder.put("listshow", listType);
		requestBuilder.put("listened", listenedFilter);
		requestBuilder.put("page", pageNumber);
		requestBuilder.put("restype", "1");
		RequestSender
				.sendRequest(requestBuilder, new TutorLecturesCallback(this));
	}

	// 发送关注/取消关注请求
	private void requestFollow() {
		dismissLoadingDialog();
		showLoadingDialog();
		apiAction = "dofollow";
		RequestParams requestBuilder = buildRequest(apiAction);
		requestBuilder.put("fmid", tutorMid);
		// followType is chosen in onClick just before this call.
		requestBuilder.put("type", followType);
		RequestSender.sendRequest(requestBuilder, new FollowTutorCallback(this));
	}

	// 监听物理按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key stops playback and finishes without the loginsuccess broadcast
			// that the title back arrow may send; returning true marks the key as handled.
			this.stopPlayback();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// (停止) 录音
	final void stopPlayback() {
		// Only a player that is playing is stopped and released; the play icon is then reset to
		// its idle image.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playIcon.setImageResource(R.drawable.playing2x);
		}
	}

	// 点击重新播放录音
	View.OnClickListener clickListenerFirst = new RecordPlayClickListener3(
			TutorinfoActivity.this);

	// 点击打开专题的点击事件
	View.OnClickListener clickListenerSecond = new LectureOpenClickListener(
			TutorinfoActivity.this);

	/**
	 * Sends "syncappsession" with only the base parameters from buildRequest; the plan buy button
	 * is what triggers it.
	 */
	private void syncAppSession() {
		dismissLoadingDialog();
		showLoadingDialog();
		apiAction = "syncappsession";
		RequestParams requestBuilder = buildRequest(apiAction);
		RequestSender.sendRequest(requestBuilder,
				new SyncSessionCallback(TutorinfoActivity.this));
	}

	@Override
	public void onClick(View v) {
		// Shared by the follow, message and home cases; the other cases create their own intents
		// or none.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回上一页的点击事件
		case R.id.title_leftback:
			this.stopPlayback();
			// 如果登录自己，则直接退出
			if (currentUserId.equals(getMid())) {
				finish();
			} else {
				// 否则退出并提醒我的主页刷新数据
				Intent pageIntent = new Intent();
				pageIntent.setAction("loginsuccess");
				sendBroadcast(pageIntent);
				finish();
			}
			break;
		// 显示/隐藏更多菜单
		case R.id.title_search:
			// Toggles the more menu and keeps menuOpen in step with its visibility.
			if (menuOpen) {
				moreMenu.setVisibility(View.GONE);
				menuOpen = false;
			} else {
				moreMenu.setVisibility(View.VISIBLE);
				menuOpen = true;
			}
			break;
		case R.id.tutorinfo_follow:// 关注
			// A mid of "0" means nobody is logged in; this login uses request code 1, which
			// onActivityResult does not act on.
			if (getMid().equals("0")) {
				intent.setClass(getApplication(), LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				if (isFollowing) {
					followType = "follow";
					requestFollow();
				} else {
					followType = "unfollow";
					requestFollow();
				}
			}
			// The menu closes after either branch, including the trip to login.
			moreMenu.setVisibility(View.GONE);
			menuOpen = false;
			break;
		case R.id.tutorinfo_sendmsg:
			// Same login check as follow, but with request code 2 so a successful login opens the
			// chat in onActivityResult.
			if (getMid().equals("0")) {
				showToast("请您先登录再发消息给您的小伙伴");
				intent.setClass(getApplication(), LoginActivity.class);
				startActivityForResult(intent, 2);
			} else {
				intent.setClass(getApplication(), MsgDetailsActivity.class);
				intent.putExtra("userid", tutorUserId);
				// Puts the numerically smaller mid first, e.g. my mid 12 and tutor 7 give "7-12",
				// so both users reach the same pid; parseInt compares numbers, so "9" and "10"
				// give "9-10" rather than string order.
				if (Integer.parseInt(getMid()) > Integer
						.parseInt(tutorMid)) {
					chatPid = tutorMid + "-" + getMid();
				} else {
					chatPid = getMid() + "-" + tutorMid;
				}
				intent.putExtra("pid", chatPid);
				startActivity(intent);
			}
			moreMenu.setVisibility(View.GONE);
			menuOpen = false;
			break;
		case R.id.tutorinfo_back:
			this.stopPlayback();
			// CLEAR_TOP removes any activities above an existing HomePageActivity in the task
			// instead of stacking a new copy.
			intent.setClass(getApplication(), HomePageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.tutorinfo_rightmore:// 最右边的more
			moreMenu.setVisibility(View.GONE);
			menuOpen = false;
			break;
		case R.id.tutorinfo_userrecord:
			// Each tab header's tag holds its tab number as a String; clicking the tab already
			// selected does nothing.
			String tRecord = (String) v.getTag();
			if (Integer.parseInt(tRecord) != currentTab) {
				this.stopPlayback();
				// Only the records tab also empties tagsList before reloading.
				tagsList.removeAllViews();
				listLayout.removeAllViews();
				userRecordText.setTextColor(Color.parseColor("#e65757"));
				userRecordLine.setVisibility(View.VISIBLE);
				sendCommentText.setTextColor(Color.parseColor("#4c5466"));
				sendCommentLine.setVisibility(View.GONE);
				lecturesText.setTextColor(Color.parseColor("#4c5466"));
				lecturesLine.setVisibility(View.GONE);

				// Resets paging: the load-more button is hidden with its label restored, the page
				// goes back to 1 and the listened filter to -1, so the new tab starts from its
				// first page.
				moreText.setText("加载更多");
				moreText.setVisibility(View.GONE);
				apiAction = "userinfo";
				listenedFilter = "-1";
				pageNumber = "1";

				loadRecords();
				// currentTab changes right after the request is sent, so a second click on this
				// header is ignored.
				currentTab = Integer.parseInt(tRecord);
			}
			break;
		case R.id.tutorinfo_sendcomment:
			// Unlike the records tab, playback stops here even when the comments tab is already
			// selected.
			this.stopPlayback();
			String cRecord = (String) v.getTag();
			if (Integer.parseInt(cRecord) != currentTab) {
				listLayout.removeAllViews();
				sendCommentText.setTextColor(Color.parseColor("#e65757"));
				sendCommentLine.setVisibility(View.VISIBLE);
				userRecordText.setTextColor(Color.parseColor("#4c5466"));
				userRecordLine.setVisibility(View.GONE);
				lecturesText.setTextColor(Color.parseColor("#4c5466"));
				lecturesLine.setVisibility(View.GONE);

				moreText.setText("加载更多");
				moreText.setVisibility(View.GONE);
				apiAction = "userinfo";
				listenedFilter = "-1";
				pageNumber = "1";

				loadComments();
				currentTab = Integer.parseInt(cRecord);
			}
			break;
		case R.id.tutorinfo_lectures:
			this.stopPlayback();
			String lRecord = (String) v.getTag();
			if (Integer.parseInt(lRecord) != currentTab) {
				listLayout.removeAllViews();
				lecturesText.setTextColor(Color.parseColor("#e65757"));
				lecturesLine.setVisibility(View.VISIBLE);
				userRecordText.setTextColor(Color.parseColor("#4c5466"));
				userRecordLine.setVisibility(View.GONE);
				sendCommentText.setTextColor(Color.parseColor("#4c5466"));
				sendCommentLine.setVisibility(View.GONE);

				moreText.setText("加载更多");
				moreText.setVisibility(View.GONE);
				apiAction = "userinfo";
				listenedFilter = "-1";
				pageNumber = "1";

				loadLectures();
				currentTab = Integer.parseInt(lRecord);
			}
			break;
		case R.id.tutorinfo_plan_buy:// 立即购买
			// Buying starts with a session sync request, whose reply goes to SyncSessionCallback.
			syncAppSession();
			break;
		case R.id.tutorinfo_plan_look:// 了解
			Intent planIntent = new Intent();
			planIntent.setClass(getApplication(), TutorWebActivity.class);
			// planUrl is opened in TutorWebActivity under a fixed page title.
			planIntent.putExtra("url", planUrl);
			planIntent.putExtra("title", "了解TUTOR");
			startActivity(planIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后返回，打开消息详情
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(getApplication(), MsgDetailsActivity.class);
			intent.putExtra("userid", tutorUserId);
			// The same pid order as the logged-in branch of tutorinfo_sendmsg, smaller id first.
			if (Integer.parseInt(getMid()) > Integer.parseInt(tutorMid)) {
				intent.putExtra("pid", tutorMid + "-" + getMid());
			} else {
				intent.putExtra("pid", getMid() + "-" + tutorMid);
			}
			startActivity(intent);
		}

	}
}
