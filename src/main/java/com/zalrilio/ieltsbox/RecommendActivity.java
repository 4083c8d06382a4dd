/*
 * Shows high-scoring answers for one question, whose resid comes from the launching intent and is
 * sent in a taskrecommendrec request handled by RecommendListCallback. Row, tutor and play taps go
 * through three shared listener objects, and play taps reach togglePlay. togglePlay either stops
 * the current record or requests listenrecord for a new one, with RecommendAudioCallback taking
 * the reply. mediaPlayer and playIcon are shared by togglePlay and the back key, and each stops
 * and releases a playing player and resets its icon.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {

	private ImageView backButton;
	ImageView playButton;
	private TextView titleView;
	LinearLayout recommendItem;
	ImageView headImage;
	ImageView headView;
	ImageView playIcon;
	TextView addTimeView;
	TextView nameView;
	TextView questionView;
	TextView viewsCountView;
	TextView highMasterView;
	private String resId;
	RatingBar ratingBar;
	String mp3Url;
	private String action;
	private String recordId;
	/**
	 * Package-private so same-package callbacks can reach it; every stop here sets it to null, so
	 * a null check here means there is no active player.
	 */
	MediaPlayer mediaPlayer;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText("高分答案");
		((ImageView) findViewById(R.id.title_search)).setVisibility(View.GONE);
		recommendItem = (LinearLayout) findViewById(R.id.recommend_item);
	}

	private void loadRecommend() {
		showLoadingDialog();// show loading message
		this.dismissLoadingDialog();// dismiss loading message
		action = "taskrecommendrec";
		RequestParams builderbuilder = buildRequest(action);
		builderbuilder.put("resid", resId);// 当前题目的id
		RequestSender
				.send(builderbuilder, new RecommendListCallback(this));
	}

	View.OnClickListener recordClickListener = new RecommendRecordClickListener(this);
	View.OnClickListener tutorClickListener = new RecommendTutorClickListener(this);
	View.OnClickListener playClickListener = new RecommendPlayClickListener(this);

	/**
	 * Guarded by isReady: a call made while it is true returns at once. The "play_record"
	 * analytics event carries recordId from before this tap updates it, so the first tap sends
	 * null.
	 */
	void togglePlay(View v) {
		if (!isReady) {
			isReady = true;
		} else {
			return;
		}
		showLoadingDialog();// show loading message
		Map<String, String> map = new HashMap<String, String>();
		map.put("recordid", recordId);
		MobclickAgent.onEvent(RecommendActivity.this, "play_record", map);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playIcon.setImageResource(R.drawable.playing2x);
		}
		String newTag = null;
		JSONObject json = (JSONObject) v.getTag();
		try {
			newTag = json.getString("recordid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Tapping the same record again only clears recordId and isReady after the stop above; a
		// different record switches playIcon to the stop image and requests its audio.
		if (recordId != null && recordId.equals(newTag)) {
			// same player
			recordId = null;
			isReady = false;
			dismissLoadingDialog();
		} else {
			// different player
			this.dismissLoadingDialog();
			recordId = newTag;
			playIcon = (ImageView) v.findViewById(R.id.recommend_play);
			playIcon.setImageResource(R.drawable.stop2x);
			// 开始播放
			action = "listenrecord";
			RequestParams builder = buildRequest(action);
			builder.put("recordid", recordId);
			RequestSender.send(builder,
					new RecommendAudioCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back stops and releases a playing player before finishing, while every other key returns
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				playIcon.setImageResource(R.drawable.playing2x);
			}
			this.finish();
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);
		initViews();
		backButton.setOnClickListener(new RecommendBackClickListener(
				this));
		// mid and sid are set before loadRecommend builds its request with buildRequest.
		mid = getMid();
		sid = getSid();
		Intent getIntent = this.getIntent();
		resId = getIntent.getStringExtra("resid");
		loadRecommend();
	}
}
