/*
 * Runs the lecture screen. It loads a lecture's details and comments, plays its audio, and lets a
 * logged-in user write a comment that can carry text, up to two pictures and one voice recording.
 * onCreate binds the views, reads the lecture id from the launching Intent, requests lecture info
 * for page 1 and sends every click to onClick, which switches on the view id. Most requests are
 * built with buildRequest and sent through RequestSender, with a callback object that is handed
 * this activity. The comment itself is sent as a multipart POST through xUtils HttpUtils.
 * Recording follows a fixed order: record, stop, then play back or confirm, and only confirming
 * sets commentAudioFile for the next send. The click handlers, timers and callbacks all share the
 * same mutable fields.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.kubility.demo.MP3Recorder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrilio.ielts.tools.AudioPlaybackHelper;
import com.zalrilio.ielts.tools.CommentSeekBar;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.MySeekBar;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundProgressBar1;
import com.zalrilio.ielts.tools.ServerUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ListenLectureActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * requestAction is overwritten before every request, so it only ever holds the action name of
	 * the latest request.
	 */
	private String requestAction, lectureId;
	/**
	 * pageNumber is set to "1" in onCreate and sent as "page" by both loadLectureInfo and
	 * loadCommentList.
	 */
	String pageNumber, pageCount;
	private ImageView backButton, searchButton, stopButton, repeatButton,
			commentImageButton;
	ImageView playButton, lectureImage, lectureHead;
	private TextView titleText, commentTabText, commentTabLine, summaryTabText,
			summaryTabLine;
	TextView lectureNameText, lectureTimeText,
			commentCountText, viewCountText, likeCountText, moreText,
			summaryText, timeText;

	private LinearLayout topLayout, recLayout, picLayoutBtn;
	LinearLayout commentList, playLayout;
	RelativeLayout commentLayout;

	/**
	 * lecturePlayer is stopped, released and nulled from several click paths and from onKeyDown.
	 * Each of those paths checks it for null first.
	 */
	MediaPlayer lecturePlayer;
	private RelativeLayout zankLayout, commentButtonLayout, summaryButtonLayout,
			shareButtonLayout;
	RelativeLayout shareLayout;
	ImageView zankImage;
	MySeekBar lectureSeekBar;
	EditText commentEdit;
	private TextView exitText, sendText;

	private AudioPlaybackHelper audioController;
	SeekBar audioSeekBar;
	private Timer progressTimer;
	private TimerTask progressTask;
	TimerTask progressTask2;
	/**
	 * firstLoad is shared by loadLectureAudio and loadCommentAudio. Whichever of them runs first
	 * consumes it, so the second never takes its first-load branch. picPanelShown records whether
	 * the add panel is open, so the add button can toggle it.
	 */
	boolean firstLoad = true, picPanelShown;
	private RelativeLayout uploadLayout;
	private String commentContent;
	private RelativeLayout uploadExitLayout, uploadPhotoLayout, uploadLocationLayout;
	CommentSeekBar commentSeekBar;
	private ImageView addButton;
	ImageView recordButton, recordOkButton, recordPlayButton,
			commentPlayButton;
	Timer idleTimer = new Timer();
	/**
	 * recordTimeLeft is set to 120 when recording starts, matching the ring maximum set in
	 * initRecordProgress. recordDuration is reset to 0 at the same point and later sets the
	 * playback ring length. playbackStart copies recordDuration when playback begins.
	 */
	int recordTimeLeft, recordDuration, playbackStart;
	/**
	 * Fixed path built in onCreate. Every recording is written to this one file, so a new
	 * recording replaces the previous one on disk.
	 */
	private String recordFilePath;
	RoundProgressBar1 recordProgress;
	private boolean recordPaused;
	/**
	 * hasRecording is true only after a recording is confirmed with rec_ok. While it is true,
	 * tapping the record entry first asks whether to replace that recording.
	 */
	boolean commentMode, hasRecording;
	RelativeLayout recordingLayout, picLayout;
	private TextView recText1;
	TextView recText2;
	/**
	 * Raw lists. photoFiles holds File objects and is sent by postComment. pictureBitmaps holds
	 * the Bitmaps shown in the top picture row, and its size enforces the two-picture limit.
	 */
	List photoFiles = new ArrayList();
	List pictureBitmaps = new ArrayList();
	boolean recordStopped = false;

	Handler mainHandler = new Handler();
	/**
	 * Cleared by saveCapturedBitmap. sendComment reads it to decide between posting at once and
	 * starting DelayedRefreshThread.
	 */
	boolean photosUploaded;
	Bitmap capturedBitmap, placeholderBitmap;
	Uri pickedImageUri;

	File commentAudioFile;
	private File photoFile;
	private File[] photoFileArray;
	private MP3Recorder recorder;

	/**
	 * These handlers are created with this activity and are built at field initialisation, so they
	 * exist before onCreate runs.
	 */
	Handler recordHandler = new LectureProgressHandler(this);

	Handler playHandler = new LectureProgressHandler2(this);

	private TextView recNoText, recOkText;
	int recordElapsed, audioDuration;
	ImageView switchRecordImage, switchPlayImage;
	private TextView topRecTimeText;
	private MediaPlayer commentPlayer;
	View.OnClickListener commentClickListener = new ThumbnailClickListener(
			this);
	View.OnClickListener viewClickListener = new AudioPlayClickListener(this);
	View.OnClickListener actionClickListener = new ReplyClickListener(this);
	String lectureTitle, mp3Url, lectureSummary;
	String lectureContent;
	String shareUrl;
	String shareTitle, shareText, shareImageUrl;
	private RelativeLayout recTopQuerenLayout;
	private Button recTopQuerenNoButton, recTopQuerenOkButton;
	private LinearLayout recQuerenLayout;
	/**
	 * Makes sure a guest's coin count is bumped at most once per activity instance, however many
	 * times play is tapped.
	 */
	private boolean commentPointGiven;
	private ImageView topRecCleanButton;
	RelativeLayout topRecLayout;

	private Runnable recordTickTask = new RecordTickRunnable(this);

	Handler lectureHandler = new ListenLectureProgressHandler(this);

	Handler progressHandler = new ListenLectureTimeHandler(this);

	LinearLayout topPicLayout;
	private Runnable playbackTickTask = new PlayTimerTask3(this);

	private Handler imageUploadHandler = new ReadyFlagHandler2(this);

	Handler commentHandler = new RefreshHandler2(this);

	/**
	 * Dismissing before showing keeps a single loading dialog on screen even if a previous request
	 * left one open. LikeCallback handles the reply.
	 */
	private void likeLecture() { // 听力点赞
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "likethis";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("rtype", "teachaudio");
		requestBuilder.put("contentid", lectureId);
		RequestSender.send(requestBuilder,
				new LikeCallback(this));
	}

	/**
	 * When photosUploaded is already true the comment is posted on this thread. Otherwise the
	 * decision is passed to DelayedRefreshThread, which receives this activity.
	 */
	private void sendComment() { // 发送点评前的判断
		dismissLoadingDialog();
		showLoadingDialog();
		if (photosUploaded) {
			postComment();
		} else {
			new DelayedRefreshThread(this).start();
		}
	}

	/**
	 * Builds a signed multipart request from the current composer state and posts it. The server
	 * receives the text, the optional audio file and the optional images.
	 */
	final void postComment() { // 发送点评
		int imageIndex = 0;
		// Snapshots photoFiles into an array so the loop below indexes a fixed-length copy.
		photoFileArray = new File[photoFiles.size()];
		for (int index = 0; index < photoFiles.size(); index++) {
			photoFileArray[index] = (File) photoFiles.get(index);
		}
		Log.i("image", new StringBuilder().append(photoFileArray.length)
				.toString());
		requestAction = "addrecordcomment";
		Log.i("测试", "发送点评上传图片个数:" + photoFiles.size());
		// Only this second assignment is sent and signed. The earlier "addrecordcomment" value is
		// overwritten before it is used.
		requestAction = "addcommentforall";
		String mid = getMid();
		String sid = getSid();
		// A fresh 32-character random key goes into every request, and signParams combines it with
		// the action, mid and sid to produce hashkey.
		String randKey = randomString(32);
		String hashKey = signParams(requestAction, mid, sid, randKey);
		final RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", requestAction);
		requestParams.addBodyParameter("mid", mid);
		requestParams.addBodyParameter("sid", sid);
		requestParams.addBodyParameter("randkey", randKey);
		requestParams.addBodyParameter("hashkey", hashKey);
		requestParams.addBodyParameter("comment", commentContent);
		requestParams.addBodyParameter("commenttype", "teachaudio");
		requestParams.addBodyParameter("contentid", lectureId);
		requestParams.addBodyParameter("ver", getPackageName());
		requestParams.addBodyParameter("appsubjecttype", "1");
		// The push token is attached only when getJtoken returns non-null.
		if (getJtoken() != null) {
			requestParams.addBodyParameter("iospushtoken", getJtoken());
		}
		// Audio is attached only when a recording was confirmed (commentAudioFile non-null) and
		// the file is not empty.
		if (commentAudioFile != null && commentAudioFile.length() != 0L) {
			requestParams.addBodyParameter("audio", commentAudioFile);
		}
		if (photoFileArray.length != 0) {
			// Each image keeps its list index in the parameter name. Missing or empty files are
			// skipped without renumbering, so with files 0 and 1 where file 0 is empty, only
			// imgdata[1] is sent.
			for (; imageIndex < photoFileArray.length; imageIndex++) {
				Log.i("image" + imageIndex,
						"图片大小：" + photoFileArray[imageIndex].length());
				if (photoFileArray[imageIndex].exists()
						&& photoFileArray[imageIndex].length() > 0L) {
					requestParams.addBodyParameter("imgdata[" + imageIndex + "]",
							photoFileArray[imageIndex]);
					continue;
				}
				System.out.println("文件不存在");
			}
		}
		// PostCommentCallback receives this activity and handles the server reply.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ServerUrls.commentUrl,
				requestParams, new PostCommentCallback(this));
	}

	/**
	 * Marks recording as stopped and stops the once-a-second tick runnable. The record button
	 * stays disabled until another path enables it again.
	 */
	final void stopRecordTimer() { // 录音停止
		recordStopped = true;
		recordButton.setEnabled(false);
		mainHandler.removeCallbacks(recordTickTask);
	}

	/**
	 * Recording UI: only the stop button is active. The cancel and confirm texts are dimmed,
	 * because the "7f" alpha prefix makes them half-transparent, and they are disabled.
	 */
	private void showRecordingState() { // 录音中状态
		recordButton.setEnabled(false);
		recordButton.setVisibility(View.GONE);
		recordOkButton.setVisibility(View.VISIBLE);
		recordOkButton.setEnabled(true);
		recordOkButton.setImageResource(R.drawable.comment_stop_black2x);
		recordOkButton.setOnClickListener(this);
		recordPlayButton.setEnabled(false);
		recordPlayButton.setVisibility(View.GONE);
		switchRecordImage.setVisibility(View.GONE);
		switchPlayImage.setVisibility(View.GONE);
		recNoText.setEnabled(false);
		recNoText.setTextColor(Color.parseColor("#7f4c5466"));
		recOkText.setEnabled(false);
		recOkText.setTextColor(Color.parseColor("#7f4c5466"));
		recQuerenLayout.setVisibility(View.GONE);
	}

	/**
	 * Playback UI: record, play and stop are all disabled and the grey switch icon is shown, so
	 * nothing can be tapped on the ring area except the ring itself.
	 */
	private void showPlayingRecordState() { // 播放录音状态
		recordButton.setEnabled(false);
		recordButton.setVisibility(View.GONE);
		recordPlayButton.setEnabled(false);
		recordPlayButton.setImageResource(R.drawable.comment_play_gray2x);
		recordOkButton.setVisibility(View.GONE);
		recordOkButton.setEnabled(false);
		recordOkButton.setImageResource(R.drawable.comment_stop_black2x);
		recordOkButton.setOnClickListener(this);
		switchRecordImage.setVisibility(View.GONE);
		switchPlayImage.setVisibility(View.VISIBLE);
		switchPlayImage.setImageResource(R.drawable.comment_switch_gray2x);
		recNoText.setEnabled(false);
		recNoText.setTextColor(Color.parseColor("#7f4c5466"));
		recOkText.setEnabled(false);
		recOkText.setTextColor(Color.parseColor("#7f4c5466"));
		recQuerenLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the panel to the "recording ready" state after playback. Play and the
	 * switch-to-record icon are enabled, cancel and confirm become usable, and the playback tick
	 * is cancelled.
	 */
	private void showPlaybackStoppedState() {
		recordProgress.setVisibility(View.GONE);
		recordButton.setEnabled(false);
		recordButton.setVisibility(View.GONE);
		recordPlayButton.setVisibility(View.VISIBLE);
		recordPlayButton.setEnabled(true);
		recordPlayButton.setImageResource(R.drawable.comment_rec_play2x);
		recordPlayButton.setOnClickListener(this);
		recordOkButton.setEnabled(false);
		recordOkButton.setVisibility(View.GONE);
		switchRecordImage.setVisibility(View.VISIBLE);
		switchRecordImage.setEnabled(true);
		switchPlayImage.setVisibility(View.GONE);
		switchPlayImage.setImageResource(R.drawable.comment_switch2x);
		recNoText.setEnabled(true);
		recNoText.setTextColor(Color.parseColor("#4c5466"));
		recOkText.setEnabled(true);
		recOkText.setTextColor(Color.parseColor("#4c5466"));
		mainHandler.removeCallbacks(playbackTickTask);
		recordElapsed = 0;
		recQuerenLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same end state as after playback, but it cancels the recording tick instead. Either way, the
	 * confirm row is shown so the user can keep or discard the recording.
	 */
	private void showRecordStoppedState() {
		recordProgress.setVisibility(View.GONE);
		recordProgress.setEnabled(false);
		recordPlayButton.setEnabled(true);
		recordPlayButton.setVisibility(View.VISIBLE);
		recordPlayButton.setOnClickListener(this);
		recordOkButton.setEnabled(false);
		recordOkButton.setVisibility(View.GONE);
		recordButton.setEnabled(false);
		recordButton.setVisibility(View.GONE);
		switchRecordImage.setEnabled(true);
		switchRecordImage.setVisibility(View.VISIBLE);
		recNoText.setEnabled(true);
		recNoText.setTextColor(Color.parseColor("#4c5466"));
		recOkText.setEnabled(true);
		recOkText.setTextColor(Color.parseColor("#4c5466"));
		mainHandler.removeCallbacks(recordTickTask);
		recordElapsed = 0;
		recQuerenLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when recorder is null. Otherwise it expects progressTimer and progressTask to
	 * have been set by startRecording or by the resume branch in onClick, since both are cancelled
	 * unconditionally.
	 */
	final void stopRecording() {
		if (recorder != null) {
			mainHandler.removeCallbacks(recordTickTask);
			recordElapsed = 0;
			// The recorder's b() is called before the UI switches, and the timers are cancelled
			// only after the UI has switched.
			recorder.b();
			showRecordStoppedState();
			progressTimer.cancel();
			progressTask.cancel();
		}
	}

	/**
	 * Starts the recorder, then drives the UI from two clocks: recordTickTask posted on
	 * mainHandler after one second, and RecordTimerTask4 run by a Timer every 1000 ms starting at
	 * once.
	 */
	private void startRecording() {
		try {
			recordStopped = false;
			recordElapsed = 0;
			// If a() throws, every later step is skipped. No tick, state change or timer is
			// started, and only the log entry remains.
			recorder.a();
			mainHandler.postDelayed(recordTickTask, 1000L);
			showRecordingState();
			recordTimeLeft = 120;
			recordDuration = 0;
			Log.i("record_time...", new StringBuilder().append(recordTimeLeft)
					.toString());
			progressTimer = new Timer();
			progressTask = new RecordTimerTask4(this);
			progressTimer.schedule(progressTask, 0L, 1000L);
		} catch (Exception e) {
			Log.e("mRecorder", "start:" + e.toString());
		}
	}

	/**
	 * A new MediaPlayer is created on every call, and the previous commentPlayer reference, if
	 * any, is replaced.
	 */
	private void playRecording() {
		commentPlayer = new MediaPlayer();
		// The playing state is shown before prepare. On IOException the catch does nothing, so the
		// UI stays in the playing state with no timers running.
		showPlayingRecordState();
		try {
			commentPlayer.setDataSource(recordFilePath);
			commentPlayer.prepare();
			commentPlayer.start();
			// playbackStart copies recordDuration so the playback timer task has the full length
			// to count against.
			playbackStart = recordDuration;
			recordElapsed = 0;
			mainHandler.postDelayed(playbackTickTask, 1000L);
			progressTimer = new Timer();
			progressTask = new PlayTimerTask2(this);
			progressTimer.schedule(progressTask, 0L, 1000L);
		} catch (IOException e) {
		}
	}

	/**
	 * Nulling commentPlayer after release lets the null checks in onClick and onKeyDown treat
	 * playback as finished.
	 */
	final void stopPlayingRecording() {
		if (commentPlayer != null) {
			mainHandler.removeCallbacks(playbackTickTask);
			recordElapsed = 0;
			commentPlayer.release();
			commentPlayer = null;
			showPlaybackStoppedState();
			progressTimer.cancel();
			progressTask.cancel();
		}
	}

	/**
	 * Writes capturedBitmap to a new file under getNotesPath and queues that file for upload. It
	 * then messages imageUploadHandler so the UI can react.
	 */
	final void saveCapturedBitmap() {
		photosUploaded = false;
		new DateFormat();
		// The "hh" field is the 12-hour clock with no AM/PM marker, so two saves made twelve hours
		// apart on the same day produce the same name and the second overwrites the first.
		String fileName = (new StringBuilder().append(
				DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)).toString()).append(
				".jpg").toString());
		// avatarUrl is shared with the camera path in onClick and with request code 4 in
		// onActivityResult, so it is overwritten here.
		avatarUrl = (new StringBuilder().append(getNotesPath()).append(
				File.separator).append(fileName).toString());
		photoFile = new File(avatarUrl);
		try {
			FileOutputStream outputStream = new FileOutputStream(photoFile);
			// The bytes are PNG-encoded even though the name ends in .jpg.
			capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					outputStream);
			// The file is added to photoFiles before flush and close. If either of those throws,
			// the file stays in the list and the handler message is not sent.
			photoFiles.add(photoFile);
			outputStream.flush();
			outputStream.close();
			System.gc();
			imageUploadHandler.sendEmptyMessage(0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the picture row from scratch from pictureBitmaps, so its order always matches that
	 * list.
	 */
	final void refreshPictureViews() {
		RelativeLayout relativeLayout;
		topPicLayout.removeAllViews();
		for (int i = 0; i < pictureBitmaps.size(); i++) {
			relativeLayout = (RelativeLayout) View.inflate(getApplication(),
					R.layout.item_fillpic, null);
			ImageView picView = (ImageView) relativeLayout
					.findViewById(R.id.top_pic_image);
			ImageView cleanView = (ImageView) relativeLayout
					.findViewById(R.id.top_pic_clean);
			picView.setImageBitmap((Bitmap) pictureBitmaps.get(i));
			topPicLayout.addView(relativeLayout);
			// The tag is the item's index in pictureBitmaps, which lets ImageRemoveClickListener
			// know which picture was tapped.
			relativeLayout.setTag(Integer.valueOf(i));
			relativeLayout.setOnClickListener(new ImageRemoveClickListener(this));
		}
	}

	/**
	 * Validates the composer before sending. Empty text is allowed only when there is a recording
	 * or at least one picture.
	 */
	private void checkAndSendComment() {
		commentContent = commentEdit.getText().toString().trim();
		if (commentContent.length() == 0) {
			if (commentAudioFile == null && pictureBitmaps.size() == 0) {
				showToast("说点什么吧");
			} else {
				// Example: the user trims to "" but has one picture. commentContent becomes " ",
				// so the comment parameter is never empty.
				commentContent = " ";
				sendComment();
			}
		} else {
			sendComment();
		}

	}

	/**
	 * Request code 6 is handled in onActivityResult, which adds a placeholder and then loads the
	 * picture in the background.
	 */
	private void openImageView(Uri uri) {
		Intent intent = new Intent(this, ImageViewActivity.class);
		intent.putExtra("uri", uri);
		startActivityForResult(intent, 6);
	}

	void showHint(int i) {
		switch (i) {
		default:
			return;
		}
	}

	/**
	 * Asks the server for a playable URL for the given audio guid. AudioUrlCallback handles the
	 * reply.
	 */
	final void requestAudioUrl(String audioGuid) {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "globalaudiourl";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("audioguid", audioGuid);
		RequestSender.send(requestBuilder,
				new AudioUrlCallback(this));
	}

	/**
	 * The first call creates the playback helper, wired to the seek bar, time text and play
	 * button, and starts url. After that, each call only toggles pause or resume, so the url
	 * argument is ignored.
	 */
	final void toggleLecturePlayback(String url) {
		if (this.audioController == null) {
			this.audioController = new AudioPlaybackHelper(this.audioSeekBar,
					this.timeText, this.playButton);
			this.playButton.setImageResource(R.drawable.listening_pause);
			this.audioController.setAudioUrl(url);
			this.audioController.start();
		} else if (this.audioController.isPlaying()) {
			this.playButton.setImageResource(R.drawable.listening_play2x);
			this.audioController.pause();
		} else {
			this.playButton.setImageResource(R.drawable.listening_pause);
			this.audioController.start();
		}
	}

	/**
	 * Must run right after setContentView and before any listener is set, because every view field
	 * used later is assigned here.
	 */
	private void initViews() {
		this.backButton = ((ImageView) findViewById(R.id.title_leftback));
		this.searchButton = ((ImageView) findViewById(R.id.title_search));
		this.titleText = ((TextView) findViewById(R.id.title_title));
		this.searchButton.setVisibility(View.GONE);
		this.titleText.setText("微课堂");
		this.stopButton = ((ImageView) findViewById(R.id.listenlecture_stop));
		this.playButton = ((ImageView) findViewById(R.id.listenlecture_play));
		this.repeatButton = ((ImageView) findViewById(R.id.listenlecture_repeat));
		this.lectureImage = ((ImageView) findViewById(R.id.listenlecture_image));
		this.lectureHead = ((ImageView) findViewById(R.id.listenlecture_head));
		this.lectureNameText = ((TextView) findViewById(R.id.listenlecture_name));
		this.lectureTimeText = ((TextView) findViewById(R.id.listenlecture_time));
		this.commentCountText = ((TextView) findViewById(R.id.listenlecture_comment));
		this.viewCountText = ((TextView) findViewById(R.id.listenlecture_views));
		this.likeCountText = ((TextView) findViewById(R.id.listenlecture_likes));
		this.commentButtonLayout = ((RelativeLayout) findViewById(R.id.listenlecture_comment_button));
		this.commentTabText = ((TextView) findViewById(R.id.listenlecture_comment_button_text));
		this.commentTabLine = ((TextView) findViewById(R.id.listenlecture_comment_button_line));
		this.summaryButtonLayout = ((RelativeLayout) findViewById(R.id.listenlecture_zhaiyao_button));
		this.summaryTabText = ((TextView) findViewById(R.id.listenlecture_zhaiyao_button_text));
		this.summaryTabLine = ((TextView) findViewById(R.id.listenlecture_zhaiyao_button_line));
		this.commentList = ((LinearLayout) findViewById(R.id.listenlecture_comment_list));
		this.moreText = ((TextView) findViewById(R.id.listenlecture_more));
		this.summaryText = ((TextView) findViewById(R.id.listenlecture_zhaiyao_list));
		this.zankLayout = ((RelativeLayout) findViewById(R.id.listenlecture_zank));
		this.zankImage = ((ImageView) findViewById(R.id.listenlecture_zank_image));
		this.commentImageButton = ((ImageView) findViewById(R.id.listenlecture_comment_image));
		this.shareButtonLayout = ((RelativeLayout) findViewById(R.id.listenlecture_share));
		this.commentLayout = ((RelativeLayout) findViewById(R.id.listenlecture_willcomment));
		this.lectureSeekBar = ((MySeekBar) findViewById(R.id.listenlecture_seekbar));
		// The lecture seek bar range is fixed at 0 to 100.
		this.lectureSeekBar.setMax(100);
		this.exitText = ((TextView) findViewById(R.id.listenlecture_exit));
		this.sendText = ((TextView) findViewById(R.id.listenlecture_send));
		this.topLayout = ((LinearLayout) findViewById(R.id.listenlecture_toplayout));
		this.topRecLayout = ((RelativeLayout) findViewById(R.id.top_rec));
		this.topRecCleanButton = ((ImageView) findViewById(R.id.top_rec_clean));
		this.topRecTimeText = ((TextView) findViewById(R.id.top_rec_time));
		this.topPicLayout = ((LinearLayout) findViewById(R.id.top_pic_layout));
		this.commentPlayButton = ((ImageView) findViewById(R.id.listenlecture_comment_play));
		this.commentSeekBar = ((CommentSeekBar) findViewById(R.id.listenlecture_comment_myseekbar));
		this.commentEdit = (EditText) findViewById(R.id.listenlecture_comment_text);
		// Tapping the text box is handled by HideOverlayClickListener, which receives this
		// activity.
		this.commentEdit.setOnClickListener(new HideOverlayClickListener(this));
		this.addButton = ((ImageView) findViewById(R.id.listenlecture_add));
		this.picLayout = ((RelativeLayout) findViewById(R.id.listenlecture_piclayout));
		this.recLayout = ((LinearLayout) findViewById(R.id.listenlecture_layout_rec));
		this.picLayoutBtn = ((LinearLayout) findViewById(R.id.listenlecture_layout_pic));
		this.recordingLayout = ((RelativeLayout) findViewById(R.id.listenlecture_comment_recording));
		this.recNoText = ((TextView) findViewById(R.id.listenlecture_rec_no));
		this.recOkText = ((TextView) findViewById(R.id.listenlecture_rec_ok));
		this.recordButton = ((ImageView) findViewById(R.id.listenlecture_comment_record));
		this.recordPlayButton = ((ImageView) findViewById(R.id.listenlecture_comment_record_play));
		this.recordOkButton = ((ImageView) findViewById(R.id.listenlecture_comment_record_ok));
		this.recordProgress = ((RoundProgressBar1) findViewById(R.id.listenlecture_roundProgressBar1));
		this.switchRecordImage = ((ImageView) findViewById(R.id.listenlecture_comment_switch1));
		this.switchPlayImage = ((ImageView) findViewById(R.id.listenlecture_comment_switch2));
		this.uploadLayout = ((RelativeLayout) findViewById(R.id.listenlecture_upload));
		this.uploadExitLayout = ((RelativeLayout) findViewById(R.id.listenlecture_upload_exit));
		this.uploadPhotoLayout = ((RelativeLayout) findViewById(R.id.listenlecture_upload_photo));
		this.uploadLocationLayout = ((RelativeLayout) findViewById(R.id.listenlecture_upload_location));
		this.playLayout = ((LinearLayout) findViewById(R.id.listenlecture_playlayout));
		this.recText1 = ((TextView) findViewById(R.id.listenlecture_text1));
		this.recText2 = ((TextView) findViewById(R.id.listenlecture_text2));
		this.shareLayout = ((RelativeLayout) findViewById(R.id.listenlecture_sharelayout));
		this.recTopQuerenLayout = ((RelativeLayout) findViewById(R.id.listenlecture_rec_topqueren));
		this.recTopQuerenNoButton = ((Button) findViewById(R.id.listenlecture_rec_topqueren_no));
		this.recTopQuerenOkButton = ((Button) findViewById(R.id.listenlecture_rec_topqueren_ok));
		this.recQuerenLayout = ((LinearLayout) findViewById(R.id.listenlecture_rec_queren));
	}

	/**
	 * Resets the ring to a 120-step maximum with its text at 120, matching recordTimeLeft.
	 */
	private void initRecordProgress() { // 进度条初始化
		this.recordProgress.setMax(120);
		this.recordProgress.setText(120);
		this.recordProgress.setCricleColor(Color.parseColor("#838589"));
		this.recordProgress.setCricleProgressColor(Color.RED);
		this.recordProgress.setTextColor(Color.WHITE);
		// The text size scales with font density. For example, scaledDensity 2.0 gives 2 × 40 × 10
		// / 18 ≈ 44.4, which is passed with the SP unit.
		float f1 = getResources().getDisplayMetrics().scaledDensity * 40.0F
				* 10.0F / 18.0F;
		this.recordProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, f1);
		this.recordProgress.setRoundWidth(10.0F);
		this.recordProgress.setProgressWidth(4.0F);
	}

	/**
	 * Uses the same action and parameters as loadCommentList. Only the callback differs:
	 * LectureInfoCallback here.
	 */
	final void loadLectureInfo() {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "lectureinfo";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("lectureid", lectureId);
		requestBuilder.put("page", pageNumber);
		RequestSender.send(requestBuilder,
				new LectureInfoCallback(this));
	}

	/**
	 * On first use it shows the pause icon and a loading dialog and sets isReady. While isReady is
	 * true the play button is disabled, which stops repeat taps during the request.
	 */
	private void loadLectureAudio() {
		dismissLoadingDialog();
		if (this.firstLoad) {
			this.playButton.setImageResource(R.drawable.answerofrecord_pause2x);
			showLoadingDialog();
			this.firstLoad = false;
			this.isReady = true;
		}
		if (this.isReady) {
			playButton.setEnabled(false);
		} else {
			playButton.setEnabled(true);
		}
		requestAction = "ielts_listenlecture";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("lectureid", lectureId);
		RequestSender.send(requestBuilder,
				new LectureAudioCallback(this));
	}

	/**
	 * Same pattern as loadLectureAudio, but for the comment play button and the "listenlecture"
	 * action. Because firstLoad is shared, calling this after loadLectureAudio skips the dialog
	 * and the icon change.
	 */
	private void loadCommentAudio() {
		dismissLoadingDialog();
		if (this.firstLoad) {
			this.commentPlayButton
					.setImageResource(R.drawable.comment_pause2x);
			showLoadingDialog();
			this.firstLoad = false;
			this.isReady = true;
		}
		if (this.isReady) {
			this.commentPlayButton.setEnabled(false);
		} else {
			this.commentPlayButton.setEnabled(true);
		}
		requestAction = "listenlecture";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("lectureid", lectureId);
		RequestSender.send(requestBuilder,
				new CommentAudioCallback(this));
	}

	/**
	 * Re-requests lecture info for the current pageNumber and hands the reply to
	 * CommentListCallback.
	 */
	final void loadCommentList() {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "lectureinfo";
		com.loopj.android.http.RequestParams requestBuilder = buildRequest(requestAction);
		requestBuilder.put("lectureid", lectureId);
		requestBuilder.put("page", pageNumber);
		RequestSender.send(requestBuilder,
				new CommentListCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// -1 is Activity.RESULT_OK. Code 4 is the camera, which wrote to avatarUrl, so that path
		// is opened in the image viewer.
		if ((requestCode == 4) && (responseCode == -1)) {
			openImageView(Uri.fromFile(new File(this.avatarUrl)));
			this.pickedImageUri = Uri.fromFile(new File(this.avatarUrl));
		}
		// Code 5 is the gallery pick, whose chosen image arrives as the Intent data URI.
		if ((requestCode == 5) && (responseCode == -1)) {
			this.pickedImageUri = data.getData();
			openImageView(this.pickedImageUri);
		}
		// Code 6 returns from the image viewer. A placeholder item is added to the picture row at
		// once, and BitmapLoadRunnable loads the real picture on a background thread.
		if ((requestCode == 6) && (responseCode == -1)) {
			RelativeLayout layout = (RelativeLayout) View.inflate(getApplication(), R.layout.item_fillpic, null);
			ImageView tempImageView = (ImageView) layout.findViewById(R.id.top_pic_image);
			tempImageView.setImageResource(R.drawable.tmpavatar);
			tempImageView.setBackgroundResource(R.drawable.pic_corners_bg);
			topPicLayout.addView(layout);
			new Thread(new BitmapLoadRunnable(this)).start(); // 后台加载图片
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_leftback:
			// The player is released only if it is playing. A paused player is left as it is when
			// the screen finishes.
			if (this.lecturePlayer != null
					&& this.lecturePlayer.isPlaying()) {
				this.lecturePlayer.stop();
				this.lecturePlayer.release();
				this.lecturePlayer = null;
			}
			finish();
			break;
		case R.id.listenlecture_stop: // 停止播放
			// Stop has an effect only during playback. It releases the player, zeroes the seek bar
			// and its text, and restores the play icon.
			if (this.lecturePlayer != null) {
				if (this.lecturePlayer.isPlaying()) {
					this.lecturePlayer.stop();
					this.lecturePlayer.release();
					this.lecturePlayer = null;
					this.lectureSeekBar.setProgress(0);
					this.lectureSeekBar.setText(0);
					this.playButton
							.setImageResource(R.drawable.answerofrecord_playbutton2x);
				}
			}
			break;
		case R.id.listenlecture_play: // 开始播放
			// A mid of "0" is treated as a guest. Guests may play while their coin count is below
			// 5, and anyone else is sent to login.
			if (getMid().equals("0")) {
				int coins = ((MyApplication) getApplication()).getCoins();
				if (coins < 5) {
					loadLectureAudio();
					// Example: coins is 3, so the audio loads and setPoints(4) is called. Later
					// taps in this screen load again without another increment, because
					// commentPointGiven is now true.
					if (!commentPointGiven) {
						MyApplication application = (MyApplication) getApplication();
						coins = coins + 1;
						application.setPoints(coins);
						commentPointGiven = true;
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			} else {
				loadLectureAudio();
			}
			break;
		case R.id.listenlecture_repeat: // 重放
			if (this.lecturePlayer != null) {
				// If playing, the player is released and the audio reloaded. The second check then
				// sees null and is skipped. If paused, the reference is dropped without stop or
				// release, the audio is reloaded and the pause icon is shown.
				if ((this.lecturePlayer != null)
						&& (this.lecturePlayer.isPlaying())) {
					this.lecturePlayer.stop();
					this.lecturePlayer.release();
					this.lecturePlayer = null;
					loadLectureAudio();
				}
				if ((this.lecturePlayer != null)
						&& (this.lecturePlayer.isPlaying() == false)) {
					this.lecturePlayer = null;
					loadLectureAudio();
					this.playButton
							.setImageResource(R.drawable.answerofrecord_pause2x);
				}
			}
			break;
		case R.id.listenlecture_comment_button: // 评论
			// The two tab cases mirror each other. Each one colours its own text red, shows its
			// underline and swaps the comment list and "more" with the summary text.
			this.commentTabText.setTextColor(Color.parseColor("#e65757"));
			this.commentTabLine.setVisibility(View.VISIBLE);
			this.summaryTabText.setTextColor(Color.parseColor("#4c5466"));
			this.summaryTabLine.setVisibility(View.GONE);
			this.commentList.setVisibility(View.VISIBLE);
			this.moreText.setVisibility(View.VISIBLE);
			this.summaryText.setVisibility(View.GONE);
			break;
		case R.id.listenlecture_zhaiyao_button: // 摘要
			this.commentTabText.setTextColor(Color.parseColor("#4c5466"));
			this.commentTabLine.setVisibility(View.GONE);
			this.summaryTabText.setTextColor(Color.parseColor("#e65757"));
			this.summaryTabLine.setVisibility(View.VISIBLE);
			this.commentList.setVisibility(View.GONE);
			this.moreText.setVisibility(View.GONE);
			this.summaryText.setVisibility(View.VISIBLE);
			break;
		case R.id.listenlecture_zank: // 听力点赞
			// Liking and commenting both require a logged-in mid other than "0". Guests get a
			// toast and the login screen.
			if (this.getMid().equals("0")) {
				showToast("请登录后再点赞");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				likeLecture();
			}
			break;
		case R.id.listenlecture_comment_image: // 发布点评
			if (getMid().equals("0")) {
				showToast("请登录后再发表点评");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Opens the composer with commentMode set, so the back key closes it instead of
				// leaving the screen. The keyboard is toggled open on the focused text box.
				this.commentLayout.setVisibility(View.VISIBLE);
				this.commentMode = true;
				this.playLayout.setVisibility(View.VISIBLE);
				this.topPicLayout.setVisibility(View.VISIBLE);
				this.recText2.setVisibility(View.VISIBLE);
				this.commentEdit.setFocusable(true);
				this.commentEdit.setFocusableInTouchMode(true);
				this.commentEdit.requestFocus();
				commentEdit.setHint("我也说一句");
				commentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		// Resets the composer: hides panels, restores the recorder buttons, clears the text, the
		// picture row, the pictures, the saved photo files and the recording.
		case R.id.listenlecture_exit: // 取消编辑
			this.commentLayout.setVisibility(View.GONE);
			this.commentMode = false;
			this.picLayout.setVisibility(View.GONE);
			this.recordingLayout.setVisibility(View.GONE);
			this.recordPlayButton.setVisibility(View.GONE);
			this.switchRecordImage.setVisibility(View.GONE);
			this.switchPlayImage.setVisibility(View.GONE);
			this.recordButton.setVisibility(View.VISIBLE);
			this.recordOkButton.setVisibility(View.VISIBLE);
			this.recordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			this.recordButton.setEnabled(true);
			this.recordOkButton.setEnabled(false);
			this.recQuerenLayout.setVisibility(View.GONE);
			this.recNoText.setTextColor(Color.parseColor("#674c5466"));
			this.recOkText.setTextColor(Color.parseColor("#674c5466"));
			this.recNoText.setEnabled(false);
			this.recOkText.setEnabled(false);
			this.commentEdit.setText("");
			this.picPanelShown = false;
			this.topRecLayout.setVisibility(View.GONE);
			this.topPicLayout.removeAllViews();
			this.pictureBitmaps.clear();
			// removeAll with the list itself empties photoFiles.
			if (this.photoFiles.size() != 0) {
				this.photoFiles.removeAll(photoFiles);
			}
			// Drops the attached recording reference. The file at recordFilePath stays on disk and
			// is overwritten by the next recording.
			hasRecording = false;
			commentAudioFile = null;
			hideKeyboard(this.commentLayout);
			// Any playing lecture audio is released here, and the comment play button and comment
			// seek bar are reset.
			if ((this.lecturePlayer != null)
					&& (this.lecturePlayer.isPlaying())) {
				this.lecturePlayer.stop();
				this.lecturePlayer.release();
				this.lecturePlayer = null;
				this.commentPlayButton
						.setImageResource(R.drawable.comment_play2x);
				this.commentSeekBar.setProgress(0);
				this.commentSeekBar.setText(0);
			}
			break;
		case R.id.listenlecture_send: // 发送点评
			checkAndSendComment();
			break;
		case R.id.listenlecture_comment_play: // 播放评论
			loadCommentAudio();
			break;
		case R.id.listenlecture_add: // 显示或隐藏添加面板
			// Toggles the add panel and hides the keyboard in both directions.
			if (picPanelShown) {
				picLayout.setVisibility(View.GONE);
				picPanelShown = false;
				hideKeyboard(commentLayout);
				break;
			} else {
				picLayout.setVisibility(View.VISIBLE);
				picPanelShown = true;
				hideKeyboard(commentLayout);
			}
			break;
		case R.id.listenlecture_layout_rec: // 录音
			// With a confirmed recording, a confirmation overlay is shown before the recorder
			// panel can be reopened.
			if (hasRecording) {
				recTopQuerenLayout.setVisibility(View.VISIBLE);
			} else {
				recordingLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.listenlecture_layout_pic: { // 发送图片
			Log.i("list_bitmap", new StringBuilder().append(
					pictureBitmaps.size()).toString());
			// The picture menu opens only while fewer than two pictures are held, which enforces
			// the two-picture limit.
			if (pictureBitmaps.size() < 2) {
				uploadLayout.setVisibility(View.VISIBLE);
			} else {
				showToast("每次只能上传2张图片");
			}
			break;
		}
		case R.id.listenlecture_comment_record: // 录音
			Environment.getExternalStorageState().equals("mounted");
			// The ring is reset and the counters zeroed before startRecording, which sets
			// recordTimeLeft and recordDuration again.
			initRecordProgress();
			this.recordProgress
					.setBackgroundResource(R.drawable.progress_bg2x);
			this.recordButton.setVisibility(View.GONE);
			this.recordProgress.setVisibility(View.VISIBLE);
			this.recordProgress.setEnabled(true);
			this.recordTimeLeft = 120;
			this.recordDuration = 0;
			this.recordElapsed = 0;
			this.recordPaused = false;
			startRecording();
			break;
		case R.id.listenlecture_roundProgressBar1: // 录音暂停、开始
			// Tapping the ring toggles pause. Resuming calls d(), resets the ring and schedules
			// RecordTimerTask3. Pausing calls c() and cancels the current timer. Any playback in
			// progress is stopped afterwards in either case.
			if (recordPaused) {
				recorder.d();
				initRecordProgress();
				progressTimer = new Timer();
				progressTask = new RecordTimerTask3(this);
				progressTimer.schedule(progressTask, 0L, 1000L);
				recordPaused = false;
			} else {
				recorder.c();
				progressTimer.cancel();
				progressTask.cancel();
				recordPaused = true;
			}
			if ((commentPlayer != null) && (commentPlayer.isPlaying())) {
				stopPlayingRecording();
			}
			break;
		case R.id.listenlecture_comment_record_play: // 播放录音
			initRecordProgress();
			// The ring length equals recordDuration. For example, recordDuration 30 gives a ring
			// of 30 steps, drawn in the lighter playback colours.
			this.recordProgress.setMax(this.recordDuration);
			this.recordProgress.setText(0);
			this.recordProgress.setProgress(0);
			this.recordPlayButton.setVisibility(View.GONE);
			this.recordProgress.setVisibility(View.VISIBLE);
			this.recordProgress.setEnabled(true);
			this.recordProgress
					.setBackgroundResource(R.drawable.play_roundprogress_bg);
			this.recordProgress.setCricleColor(Color.parseColor("#f4f4f6"));
			this.recordProgress.setCricleProgressColor(Color
					.parseColor("#A6ABB1"));
			playRecording();
			// The completion listener is attached only after playRecording has created the player,
			// and only if it is non-null.
			if (this.commentPlayer != null) {
				this.commentPlayer
						.setOnCompletionListener(new LectureCompletionListener(
								this));
			}
			break;
		case R.id.listenlecture_comment_record_ok: // 停止录音
			// The recording is stopped only when the recorder's e() returns true. A playing
			// recording is stopped as well.
			if (recorder.e()) {
				stopRecording();
			}
			if ((commentPlayer != null) && (commentPlayer.isPlaying())) {
				stopPlayingRecording();
			}
			break;
		// The two switch icons swap the visible main button between record and play.
		case R.id.listenlecture_comment_switch1: // 切换录音图标
			recordButton.setEnabled(true);
			recordButton.setVisibility(View.VISIBLE);
			recordPlayButton.setEnabled(false);
			recordPlayButton.setVisibility(View.GONE);
			switchRecordImage.setVisibility(View.GONE);
			switchPlayImage.setVisibility(View.VISIBLE);
			break;
		case R.id.listenlecture_comment_switch2: // 切换播放图标
			recordButton.setEnabled(false);
			recordButton.setVisibility(View.GONE);
			recordPlayButton.setEnabled(true);
			recordPlayButton.setVisibility(View.VISIBLE);
			switchRecordImage.setVisibility(View.VISIBLE);
			switchPlayImage.setVisibility(View.GONE);
			break;
		case R.id.listenlecture_upload: // 点击图片菜单的空白区域
			uploadLayout.setVisibility(View.GONE);
			break;
		case R.id.listenlecture_upload_exit: // 点击图片菜单的离开
			uploadLayout.setVisibility(View.GONE);
			break;
		case R.id.listenlecture_upload_location: { // 选择已有图片
			// Gallery pick limited to image/jpeg. The result comes back as request code 5.
			Intent intent = new Intent("android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/jpeg");
			startActivityForResult(intent, 5);
			uploadLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.listenlecture_upload_photo: { // 照相
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The same timestamped naming as saveCapturedBitmap. The camera writes to avatarUrl,
			// and request code 4 reads that field back, so it must not change in between.
			new DateFormat();
			String fileName = (new StringBuilder().append(
					DateFormat.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA)).toString())
					.append(".jpg").toString());
			avatarUrl = (new StringBuilder().append(getNotesPath()).append(
					File.separator).append(fileName).toString());
			intent.putExtra("output",
					Uri.fromFile(new File(this.avatarUrl)));
			startActivityForResult(intent, 4);
			uploadLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.listenlecture_rec_no:
			// Discards the fresh recording and returns the recorder panel to its initial
			// record-ready look.
			hasRecording = false;
			this.recordingLayout.setVisibility(View.GONE);
			commentAudioFile = null;
			this.recordDuration = 0;
			this.recordPlayButton.setVisibility(View.GONE);
			this.recordButton.setVisibility(View.VISIBLE);
			this.recordButton.setEnabled(true);
			this.recordOkButton.setEnabled(true);
			this.switchRecordImage.setVisibility(View.GONE);
			this.switchPlayImage.setVisibility(View.GONE);
			this.recordOkButton.setVisibility(View.VISIBLE);
			this.recordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			this.recOkText.setEnabled(false);
			this.recOkText.setTextColor(Color.parseColor("#7f4c5466"));
			this.recQuerenLayout.setVisibility(View.GONE);
			this.recordPaused = false;
			break;
		case R.id.listenlecture_rec_ok:
			// Confirms the recording: commentAudioFile now points at recordFilePath, and the top
			// bar shows the length that ExamUtils.formatDuration builds from recordDuration.
			this.topRecLayout.setVisibility(View.VISIBLE);
			hasRecording = true;
			commentAudioFile = new File(this.recordFilePath);
			this.recordingLayout.setVisibility(View.GONE);
			String formatDuration = ExamUtils.formatDuration(this.recordDuration);
			this.topRecTimeText.setText(formatDuration);
			this.recordPlayButton.setVisibility(View.GONE);
			this.recordButton.setVisibility(View.VISIBLE);
			this.recordButton.setEnabled(true);
			this.recordOkButton.setEnabled(true);
			this.switchRecordImage.setVisibility(View.GONE);
			this.switchPlayImage.setVisibility(View.GONE);
			this.recordOkButton.setVisibility(View.VISIBLE);
			this.recordOkButton
					.setImageResource(R.drawable.comment_stop_gray2x);
			this.recOkText.setEnabled(false);
			this.recOkText.setTextColor(Color.parseColor("#7f4c5466"));
			this.recQuerenLayout.setVisibility(View.GONE);
			this.recordPaused = false;
			break;
		// Detaches the recording from the comment without touching the file on disk.
		case R.id.top_rec_clean:
			this.topRecLayout.setVisibility(View.GONE);
			commentAudioFile = null;
			hasRecording = false;
			break;
		case R.id.listenlecture_rec_topqueren_no:
			// Keeps the existing recording and only closes the overlay.
			this.recTopQuerenLayout.setVisibility(View.GONE);
			this.recordPaused = false;
			break;
		case R.id.listenlecture_rec_topqueren_ok:
			// Discards the confirmed recording and reopens the recorder panel for a new one.
			this.recTopQuerenLayout.setVisibility(View.GONE);
			commentAudioFile = null;
			this.recordDuration = 0;
			this.topRecLayout.setVisibility(View.GONE);
			this.recordingLayout.setVisibility(View.VISIBLE);
			this.recOkText.setEnabled(false);
			this.recOkText.setTextColor(Color.parseColor("#7f4c5466"));
			this.recordPaused = false;
			break;
		case R.id.listenlecture_share: //分享
			// The share sheet gets an extra custom entry whose click is handled by
			// ShareLectureClickListener. The share fields are used as they stand at the time of
			// the tap.
			OnekeyShare onekeyShare = new OnekeyShare();
			  onekeyShare.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.share_yiou),BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), "晨帆好友", new ShareLectureClickListener(this));
			  showShareDialog(onekeyShare, shareTitle, shareText, shareImageUrl,shareUrl);
			break;
		case R.id.listenlecture_sharelayout:
			shareLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listenlecture);
		initViews();
		requestAction = "lectureinfo";
		mid = getMid();
		sid = getSid();
		// The lecture id comes from the "lectureid" Intent extra. The first lecture-info request
		// is sent before any listener is attached.
		lectureId = getIntent().getStringExtra("lectureid");
		pageNumber = "1";
		loadLectureInfo();
		backButton.setOnClickListener(this);
		commentButtonLayout.setOnClickListener(this);
		summaryButtonLayout.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		shareButtonLayout.setOnClickListener(this);
		zankLayout.setOnClickListener(this);
		commentImageButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		recordOkButton.setOnClickListener(this);
		recordPlayButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		recLayout.setOnClickListener(this);
		picLayoutBtn.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		// Some views are registered more than once. Each later call replaces the same listener, so
		// the effect is unchanged.
		playButton.setOnClickListener(this);
		recNoText.setOnClickListener(this);
		recOkText.setOnClickListener(this);
		topRecCleanButton.setOnClickListener(this);
		recordProgress.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		recordPlayButton.setOnClickListener(this);
		recordOkButton.setOnClickListener(this);
		switchRecordImage.setOnClickListener(this);
		switchPlayImage.setOnClickListener(this);
		uploadExitLayout.setOnClickListener(this);
		uploadPhotoLayout.setOnClickListener(this);
		uploadLocationLayout.setOnClickListener(this);
		commentPlayButton.setOnClickListener(this);
		recordProgress.setOnClickListener(this);
		recTopQuerenNoButton.setOnClickListener(this);
		recTopQuerenOkButton.setOnClickListener(this);
		recordFilePath = (new StringBuilder().append(getRecordPath()).append(
				"Recording.mp3").toString());
		// The recorder is created once per activity with the fixed recordFilePath, and
		// PlayerStateHandler is registered through its a(Handler) overload.
		recorder = new MP3Recorder(recordFilePath, 8000);
		recorder.a(new PlayerStateHandler(this));
		// The lecture bar uses LectureSeekListener and the comment bar uses
		// LectureSeekListenerQuiet, and both receive this activity.
		this.lectureSeekBar
				.setOnSeekBarChangeListener(new LectureSeekListener(this));
		this.commentSeekBar
				.setOnSeekBarChangeListener(new LectureSeekListenerQuiet(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In commentMode, back only hides the composer and keeps its text, pictures and recording.
		// Otherwise it stops any recording or playback and releases a playing lecture before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentMode) {
				this.commentLayout.setVisibility(View.GONE);
				this.commentMode = false;
			} else {
				if (recorder != null && recorder.e()) {
					stopRecording();
				}
				if (commentPlayer != null && commentPlayer.isPlaying()) {
					stopPlayingRecording();
				}
				if ((this.lecturePlayer != null)
						&& (this.lecturePlayer.isPlaying())) {
					this.lecturePlayer.stop();
					this.lecturePlayer.release();
					this.lecturePlayer = null;
				}
				finish();
			}
			// Back is always consumed. Other keys return false without calling super.
			return true;
		}
		return false;
	}

}
