/*
 * Shows the request screen for a teacher review. On create it sends a "myinfo" request and an
 * example request, each with a callback that receives this activity. The play button toggles one
 * shared MediaPlayer and reschedules a Timer that runs PlaybackProgressTask2 every second.
 * stopPlayback resets the player, seek bar and time text. Tapping the price shows either the
 * buy-coins panel or the confirm panel, depending on price. Confirming sends
 * "ielts_dorequestreview" with the "recordid" extra.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.Timer;
import java.util.TimerTask;

public class InvateTeacherActivity extends BaseActivity implements
		View.OnClickListener {

	TextView haveYbText, content1Text, content2Text, title3Text,
			content3Text, title4Text, content4Text;
	TextView title1Text, title2Text, timeText;
	
	private String exampleName,userToken, myInfoName,recordId;
	
	private RelativeLayout buyXuebiLayout, confirmLayout;
	private Button buyNoButton, buyOkButton, confirmNoButton, confirmOkButton;
	
	private TextView freeGetText,titleText;
	private TextView priceText;
	private ImageView leftBackIcon, searchIcon;
	
	SeekBar seekBar;
	ImageView playButton;
	MediaPlayer player;
	Timer timer;
	/**
	 * Compared against 49 when the price is tapped. With the float default of 0, the buy-coins
	 * panel is shown.
	 */
	float price;
	/**
	 * Starts true, so the buffering toast appears on the first play tap only. That tap clears the
	 * flag.
	 */
	boolean buffering = true;

	String exampleAudioUrl;
	Handler playHandler = new PlaybackProgressHandler2(
			InvateTeacherActivity.this);
	Handler timeHandler = new TimeHandler(InvateTeacherActivity.this);


	private void requestExample() {
		showLoadingDialog();
		dismissLoadingDialog();
		RequestParams req;
		// exampleName is reused as the request name for both the example request and the review
		// request.
		exampleName = "ielts_requestexamp";
		req = buildRequest(exampleName);
		RequestSender.send(req, new ExamInfoCallback(InvateTeacherActivity.this));
	}
	
	private void requestReview() {
		showLoadingDialog();
		dismissLoadingDialog();
		RequestParams req;
		exampleName = "ielts_dorequestreview";
		// The record id is read from the launching intent each time a review is requested.
		recordId = getIntent().getStringExtra("recordid");
		req = buildRequest(exampleName);
		req.put("recordid", recordId);
		RequestSender.send(req, new ReviewRequestCallback(InvateTeacherActivity.this));
	}

	private void loadMyInfo() {
		final RequestParams req = buildRequest("myinfo");
		RequestSender.send(req, new CoinBalanceCallback(InvateTeacherActivity.this));
	}

	
	/**
	 * Acts only while the player is playing. A paused player and its timer are left as they are.
	 * The timer is cancelled and the player goes back to the start, so play starts it again.
	 */
	private void stopPlayback() {
		if (player != null && player.isPlaying()) {
			// The play tap creates a timer right after starting the player, so a playing player
			// has a timer to cancel here.
			timer.cancel();
			player.pause();
			player.seekTo(0);
			playButton.setImageResource(R.drawable.listening_play2x);
			seekBar.setProgress(0);
			timeText.setText("00:00");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			stopPlayback();
			finish();
			break;

		case R.id.invateteacher_seekbar_play:
			if (player == null) {
				break;
			}
			if (buffering) {
				showToast("正在缓冲");
				buffering = false;
			}
			// This image is replaced at once by the branch below, which picks the icon from the
			// playing state.
			playButton.setImageResource(R.drawable.listening_pause);
			if (player.isPlaying()) {
				player.pause();
				playButton.setImageResource(R.drawable.listening_play2x);
			} else {
				player.start();
				playButton.setImageResource(R.drawable.listening_pause);
			}
			// A cancelled java.util.Timer cannot schedule again, so each tap cancels the old one
			// and makes a new one. This keeps only one progress task running.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			TimerTask task = new PlaybackProgressTask2(
					InvateTeacherActivity.this);
			// The task runs at once and then every 1000 ms. This happens on both branches, so it
			// is rescheduled even after a pause.
			timer.schedule(task, 0, 1000);
			if (player != null) {
				// The completion listener is set again on every play tap.
				player.setOnCompletionListener(new PlaybackCompletionListener4(
						InvateTeacherActivity.this));
			}
			break;

		case R.id.invateteacher_price:
			stopPlayback();
			// Example: a price of 30 shows the buy-coins panel, while 49 or 50 shows the confirm
			// panel.
			if (price < 49) {
				buyXuebiLayout.setVisibility(View.VISIBLE);
			} else {
				confirmLayout.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.invateteacher_buyxuebi_ok:
			Intent intent = new Intent(InvateTeacherActivity.this,
					MakeYbiActivity.class);
			// The panel is hidden before the coin screen starts, so it is closed when the user
			// returns.
			buyXuebiLayout.setVisibility(View.GONE);
			InvateTeacherActivity.this.startActivity(intent);
			break;

		case R.id.invateteacher_buyxuebi_no:
			buyXuebiLayout.setVisibility(View.GONE);
			break;

		case R.id.invateteacher_queren_no:
			confirmLayout.setVisibility(View.GONE);
			break;

		case R.id.invateteacher_queren_ok:
			// The confirm panel stays visible here. Only the request is sent.
			requestReview();
			break;

		case R.id.invateteacher_mianfeihuoqu:
			stopPlayback();
			startActivity(new Intent(InvateTeacherActivity.this,
					MakeYbiActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invateteacher);

		leftBackIcon = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchIcon.setVisibility(View.GONE);
		titleText.setText("申请老师点评");

		haveYbText = (TextView) findViewById(R.id.invateteacher_haveynum);
		freeGetText = (TextView) findViewById(R.id.invateteacher_mianfeihuoqu);

		title1Text = (TextView) findViewById(R.id.invateteacher_teacher_title1);
		content1Text = (TextView) findViewById(R.id.invateteacher_teacher_content1);
		title2Text = (TextView) findViewById(R.id.invateteacher_teacher_title2);
		content2Text = (TextView) findViewById(R.id.invateteacher_teacher_content2);
		title3Text = (TextView) findViewById(R.id.invateteacher_teacher_title3);
		content3Text = (TextView) findViewById(R.id.invateteacher_teacher_content3);
		title4Text = (TextView) findViewById(R.id.invateteacher_teacher_title4);
		content4Text = (TextView) findViewById(R.id.invateteacher_teacher_content4);

		playButton = (ImageView) findViewById(R.id.invateteacher_seekbar_play);
		priceText = (TextView) findViewById(R.id.invateteacher_price);
		seekBar = (SeekBar) findViewById(R.id.invateteacher_seekbar);
		timeText = (TextView) findViewById(R.id.invateteacher_seekbar_time);

		buyXuebiLayout = (RelativeLayout) findViewById(R.id.invateteacher_buyxuebi);
		buyOkButton = (Button) findViewById(R.id.invateteacher_buyxuebi_ok);
		buyNoButton = (Button) findViewById(R.id.invateteacher_buyxuebi_no);

		confirmLayout = (RelativeLayout) findViewById(R.id.invateteacher_queren);
		confirmOkButton = (Button) findViewById(R.id.invateteacher_queren_ok);
		confirmNoButton = (Button) findViewById(R.id.invateteacher_queren_no);

		player = new MediaPlayer();
		// reset leaves the new player idle with no data source. The play tap does nothing while
		// player is null, but the player is never null after this.
		player.reset();
		
		myInfoName = getMid();
		userToken = getSid();
		// Both requests are sent after the ids are read from getMid and getSid and before the
		// listeners are attached.
		loadMyInfo();
		requestExample();

		leftBackIcon.setOnClickListener(this);
		freeGetText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		priceText.setOnClickListener(this);
		buyOkButton.setOnClickListener(this);
		buyNoButton.setOnClickListener(this);
		confirmOkButton.setOnClickListener(this);
		confirmNoButton.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(
				InvateTeacherActivity.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back stops playback before finishing. super.onKeyDown still runs afterwards.
			stopPlayback();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
