/*
 * Shows a round progress ring, practice counts and an exam countdown in its own layout, and fills
 * user profile fields that live in the host activity's layout. onCreateView finds the views, loads
 * site and member info, derives mid and sid, styles the ring, binds clicks and starts
 * loadHomeData, whose response goes to IeltsHomeResponseHandler. showUserProfile writes
 * userProfile and questionStats into the views. onClick opens the month, exam-time, Part 1, Part 2
 * and difficult-question screens, sends users with mid "0" to login for two of them, and toggles a
 * search panel whose state is shared through searchVisible.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundProgressBar;
import com.zalrilio.ieltsbox.DifficultQuestionsActivity;
import com.zalrilio.ieltsbox.ExamTimeActivity;
import com.zalrilio.ieltsbox.LoginActivity;
import com.zalrilio.ieltsbox.MonthActivity;
import com.zalrilio.ieltsbox.MyApplication;
import com.zalrilio.ieltsbox.Part1TypesActivity;
import com.zalrilio.ieltsbox.Part2TypesActivity;
import com.zalrilio.ieltsbox.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCenterFragment extends BaseFragment implements View.OnClickListener {
	private RoundProgressBar progressBar;
	private TextView highFreqText;
	private TextView testedText;
	private TextView examDateText;
	private RelativeLayout monthTestedLayout;
	private RelativeLayout examTimeLayout;
	private RelativeLayout monthLayout;
	private RelativeLayout part1Layout;
	private RelativeLayout part2Layout;
	private RelativeLayout difficultLayout;
	private ImageView avatarView;
	private TextView nameText;
	private TextView ageText;
	private TextView likedText;
	private TextView fansText;
	private TextView followText;
	private TextView honorText;
	private TextView testedNumText;
	private TextView listenNumText;
	private TextView commentNumText;
	private TextView favNumText;
	private TextView friendsNumText;
	private ImageView searchButton;
	RelativeLayout searchLayout;
	EditText searchEdit;
	private String pageKey;
	JSONObject userProfile;
	JSONObject questionStats;
	private StringBuffer tagsBuffer;
	private int socialCount;
	boolean searchVisible;
	private boolean needsRefresh;

	private void bindClickListeners() {
		progressBar.setOnClickListener(this);
		monthTestedLayout.setOnClickListener(this);
		examTimeLayout.setOnClickListener(this);
		monthLayout.setOnClickListener(this);
		part1Layout.setOnClickListener(this);
		part2Layout.setOnClickListener(this);
		difficultLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	/**
	 * The avatar, name, counters and search icon are looked up on the activity rather than on the
	 * inflated view, so the activity layout must already contain those ids when onCreateView runs.
	 * The search field is single-line with the search IME action, so the keyboard's action key
	 * reaches SearchEditorActionListener.
	 */
	private void initViews(View view) {
		progressBar = (RoundProgressBar) view
				.findViewById(R.id.testcenter_roundProgressBar);
		highFreqText = (TextView) view.findViewById(R.id.testcenter_month_num);
		testedText = (TextView) view.findViewById(R.id.testcenter_monthtext);
		examDateText = (TextView) view.findViewById(R.id.testcenter_timetext);
		monthTestedLayout = (RelativeLayout) view
				.findViewById(R.id.testcenter_monthtested);
		examTimeLayout = (RelativeLayout) view
				.findViewById(R.id.testcenter_examtime);
		monthLayout = (RelativeLayout) view.findViewById(R.id.testcenter_month);
		part1Layout = (RelativeLayout) view.findViewById(R.id.testcenter_part1);
		part2Layout = (RelativeLayout) view.findViewById(R.id.testcenter_part2);
		difficultLayout = (RelativeLayout) view
				.findViewById(R.id.testcenter_difficult);
		avatarView = (ImageView) getActivity().findViewById(
				R.id.usercenter_head);
		nameText = (TextView) getActivity().findViewById(
				R.id.usercenter_name);
		ageText = (TextView) getActivity().findViewById(
				R.id.usercenter_age);
		likedText = (TextView) getActivity().findViewById(
				R.id.usercenter_views);
		fansText = (TextView) getActivity().findViewById(
				R.id.usercenter_fans);
		followText = (TextView) getActivity().findViewById(
				R.id.usercenter_fav);
		honorText = (TextView) getActivity().findViewById(
				R.id.usercenter_honor);
		friendsNumText = (TextView) getActivity().findViewById(
				R.id.usercenter_myfriends_num);
		testedNumText = (TextView) getActivity().findViewById(
				R.id.usercenter_tested_num);
		listenNumText = (TextView) getActivity().findViewById(
				R.id.usercenter_listen_num);
		commentNumText = (TextView) getActivity().findViewById(
				R.id.usercenter_commend_num);
		favNumText = (TextView) getActivity().findViewById(
				R.id.usercenter_collections_num);
		searchButton = (ImageView) getActivity().findViewById(
				R.id.home_search);
		searchLayout = (RelativeLayout) view
				.findViewById(R.id.testcenter_search);
		searchEdit = (EditText) view
				.findViewById(R.id.testcenter_search_edit);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setSingleLine();
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/**
	 * Text size follows the user's font scale: with scaledDensity 2.0 it is 2.0 * 80 * 10 / 18 ≈
	 * 88.9. The ring runs from 0 to 100, which matches the percentage set in showUserProfile; the
	 * track is half-transparent white under an opaque white arc.
	 */
	private void setupProgressBar() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		float newRate = dm.scaledDensity;
		float realFontSize = newRate * 80 * 10 / 18;
		progressBar.setTextSize(realFontSize);
		progressBar.setMax(100);
		progressBar.setCricleColor(Color.parseColor("#80ffffff"));
		progressBar.setCricleProgressColor(Color.parseColor("#ffffff"));
		progressBar.setTextColor(Color.parseColor("#ffffff"));
		progressBar.setRoundWidth(4);
		progressBar.setProgressWidth(10);
	}

	/**
	 * Any open loading dialog is dismissed first. A new one is shown only when onLoginSuccess has
	 * set needsRefresh, and the flag is then cleared, so later reloads run without a dialog.
	 */
	public void loadHomeData() {
		dismissLoadingDialog();
		if (needsRefresh) {
			showLoadingDialog();
			needsRefresh = false;
		}
		pageKey = "ielts_home";
		RequestParams rb = buildRequest(pageKey);
		RequestSender.send(rb, new IeltsHomeResponseHandler(this));
	}

	/**
	 * Reads userProfile and questionStats, package-visible fields that this class never assigns,
	 * so they must be set before the call. A missing key or non-numeric count sends control to the
	 * catch blocks: views set before that point keep their new values and the rest stay unchanged.
	 */
	public void showUserProfile() {
		try {
			// pihf is treated as a fraction and turned into a whole percent by truncation: "0.456"
			// gives 45.6 and then 45.
			float pihfF = Float.parseFloat(userProfile.getString("pihf"));
			int pihf = (int) (pihfF * 100);
			progressBar.setProgress(pihf);
			highFreqText.setText("高频题" + questionStats.getString("taskhfnumber")
					+ "道");
			testedText.setText("已练"
					+ userProfile.getString("taskhftested") + "道");
			examDateText.setText(userProfile.getString("examdatedays") + "天");

			String avatar = userProfile.getString("avatar");
			ImageLoader loader = new ImageLoader();
			loader.displayImage(avatarView, avatar, com.zalrilio.ieltsbox.R.drawable.tmpavatar);
			((MyApplication) getActivity().getApplication()).setNickname(userProfile.getString("userid"));
			this.downloadFace(avatar);
			nameText.setText(userProfile.getString("userid"));
			ageText.setText(userProfile.getString("age") + "  Y岁");
			likedText.setText("被赞" + userProfile.getString("gotlikenum")
					+ "次");
			fansText.setText("粉丝" + userProfile.getString("fansnum"));
			followText.setText("关注" + userProfile.getString("follownum"));
			// socialCount is fans plus follows; for example, "3" and "5" show as (8).
			// getSocialCount exposes the value.
			socialCount = Integer.parseInt(userProfile.getString("fansnum")) + Integer.parseInt(userProfile.getString("follownum"));
			friendsNumText.setText("(" + socialCount + ")");
			testedNumText.setText("(" + userProfile.getString("recnum")
					+ ")");
			listenNumText.setText("(" + userProfile.getString("listenednum")
					+ ")");
			commentNumText.setText("("
					+ userProfile.getString("commentnum") + ")");
			favNumText.setText("(" + userProfile.getString("favnum") + ")");
			JSONArray tags = userProfile.getJSONArray("tags");
			// Each tag is appended after two spaces, so ["a","b"] shows as "  a  b"; an empty
			// array shows the no-honours text instead.
			if (tags.length() != 0) {
				tagsBuffer = new StringBuffer();
				for (int i = 0; i < tags.length(); i++) {
					String tag = tags.getString(i);
					Log.i("string", tag);
					tagsBuffer.append("  " + tag);
				}
				honorText.setText(tagsBuffer.toString());
			} else {
				honorText.setText("您还没有获得任何荣誉");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getSocialCount() {
		return socialCount;
	}
	
	public boolean isSearchVisible() {
		return searchVisible;
	}
	
	/**
	 * Has the same effect as the testcenter_search click; together with isSearchVisible, it lets
	 * code outside this class check and close the panel.
	 */
	public void hideSearch() {
		searchLayout.setVisibility(View.GONE);
		searchVisible = false;
	}

	// 登录成功后重新加载首页数据
	public void onLoginSuccess() {
		// Setting the flag before the reload makes loadHomeData show its loading dialog for this
		// one request.
		needsRefresh = true;
		loadHomeData();
	}

	private void startIntent(Intent intent) {
		getActivity().startActivity(intent);
	}

	// The activity starts it, so HomePageActivity.onActivityResult gets the request code as is.
	private void startIntentForResult(Intent intent, int requestCode) {
		getActivity().startActivityForResult(intent, requestCode);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_testcenter, container,
				false);
		initViews(view);

		// Site and member info must be loaded before mid and sid are derived from them.
		loadSiteInfo();
		loadMember();
		// Without member info the screen falls back to mid "0", without site info to an empty sid.
		// The click handler treats mid "0" as "not logged in".
		mid = memberInfo == null ? "0" : getMid();
		sid = siteInfo == null ? "" : getSid();
		// Runs after initViews because it styles the progressBar found there; bindClickListeners
		// likewise needs every view field to be set.
		setupProgressBar();
		bindClickListeners();
		loadHomeData();
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The search icon toggles the panel, while tapping the panel itself only closes it; every
		// branch keeps searchVisible in step with the visibility.
		case R.id.home_search:
			if (searchVisible) {
				searchLayout.setVisibility(View.GONE);
				searchVisible = false;
			} else {
				searchLayout.setVisibility(View.VISIBLE);
				searchVisible = true;
			}
			break;
		// Tapping the ring opens MonthActivity with no login check and no result, unlike the
		// testcenter_month row, which uses request code 2.
		case R.id.testcenter_roundProgressBar:
			intent.setClass(getActivity(), MonthActivity.class);
			startIntent(intent);
			break;
		case R.id.testcenter_monthtested:
			// getMid() is read on each click rather than taken from the mid field set in
			// onCreateView. A value of "0" means not logged in and opens LoginActivity instead.
			if (getMid().equals("0")) {
				intent.setClass(getActivity(), LoginActivity.class);
				startIntent(intent);
			} else {
				intent.setClass(getActivity(), MonthActivity.class);
				startIntent(intent);
			}
			break;
		case R.id.testcenter_examtime:
			if (getMid().equals("0")) {
				intent.setClass(getActivity(), LoginActivity.class);
				startIntent(intent);
			} else {
				intent.setClass(getActivity(), ExamTimeActivity.class);
				intent.putExtra("where", false);
				intent.putExtra("type", "1");
				// Request code 1 marks the exam-time screen; the month, Part 1, Part 2 and
				// difficult-question screens all share code 2.
				startIntentForResult(intent, 1);
			}
			break;
		case R.id.testcenter_month:
			intent.setClass(getActivity(), MonthActivity.class);
			startIntentForResult(intent, 2);
			break;
		case R.id.testcenter_part1:
			intent.setClass(getActivity(), Part1TypesActivity.class);
			startIntentForResult(intent, 2);
			break;
		case R.id.testcenter_part2:
			intent.setClass(getActivity(), Part2TypesActivity.class);
			startIntentForResult(intent, 2);
			break;
		case R.id.testcenter_difficult:
			intent.setClass(getActivity(), DifficultQuestionsActivity.class);
			startIntentForResult(intent, 2);
			break;
		case R.id.testcenter_search:
			searchLayout.setVisibility(View.GONE);
			searchVisible = false;
			break;

		default:
			break;
		}
	}

}
