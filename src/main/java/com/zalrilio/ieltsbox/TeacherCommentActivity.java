/*
 * Shows a teacher's review of one recording and lets the user play its audio. On create it
 * requests the review info for the intent's record id through a ReviewInfoCallback; a tap on the
 * play button sends a second request for the audio's URL through a GlobalAudioCallback. Playback
 * state lives in the package-visible mediaPlayer, progressTimer and progressHandler fields. Both
 * the on-screen back button and the hardware back key stop and release a playing player and cancel
 * its timer before finishing.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class TeacherCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private ImageView searchButton;
	private TextView titleView;

	private String requestTable;
	private String reviewInfoKey;
	private String audioInfoKey;

	private String recordId;
	TextView contentView;
	ImageView playButton;
	String audioGuid;
	SeekBar seekBar;
	TextView seekBarTimeView;
	RelativeLayout recordLayout;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleView = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleView.setText("查看老师点评");
		recordLayout = (RelativeLayout) findViewById(R.id.teachercomment_record);
		playButton = (ImageView) findViewById(R.id.teachercomment_play);
		seekBar = (SeekBar) findViewById(R.id.teachercomment_seekbar);
		seekBarTimeView = (TextView) findViewById(R.id.teachercomment_seekbartime);
		contentView = (TextView) findViewById(R.id.teachercomment_text_content);
	}

	private void loadRecordReview() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		// Uses the table name set in onCreate, so this must run after it is assigned there.
		RequestParams request = this.buildRequest(requestTable);
		request.put("recordid", recordId);
		RequestSender.send(request, new ReviewInfoCallback(this));
	}

	private void loadAudio() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		// Overwrites the shared table name, so after a play tap requestTable names the audio
		// request rather than the review request.
		requestTable = "globalaudiourl";
		RequestParams request = this.buildRequest(requestTable);
		// This class does not assign audioGuid; the request carries whatever value other code in
		// the package has placed there, or null.
		request.put("audioguid", audioGuid);
		RequestSender.send(request, new GlobalAudioCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			// Cleanup runs only while audio is playing: stop before release, then null the field
			// so no later code touches the released player, then cancel the timer so progress
			// ticks end.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				progressTimer.cancel();
			}
			this.finish();
			break;
		case R.id.teachercomment_play:
			loadAudio();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_teachercomment);
		initViews();
		// requestTable must hold the review table name before loadRecordReview builds its request
		// from it.
		requestTable = "recordreviewinfo";
		reviewInfoKey = this.getMid();
		audioInfoKey = this.getSid();
		recordId = getIntent().getStringExtra("recordid");
		loadRecordReview();
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
	}

	/* 音频播放 */
	MediaPlayer mediaPlayer;
	Handler progressHandler = new PlaybackProgressHandler4(this);
	Timer progressTimer;
	TimerTask progressTimerTask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				progressTimer.cancel();
			}
			this.finish();
			// Returning true consumes the back key; any other key returns false without being
			// handled here.
			return true;
		}
		return false;
	}
}
