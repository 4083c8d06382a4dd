/*
 * Lets the user write a new topic and sends it as one multipart POST. The recorder panel moves
 * through record, pause or resume, stop, play back and confirm. Each start pairs a handler
 * runnable with a java.util.Timer task, and every stop path cancels both. Photos come from the
 * gallery (request 5) or the camera (request 4) and pass through ImageViewActivity (request 6);
 * notifyImageAdded then saves them into imagePaths on a background thread. publish checks that
 * there is something to send, signs the request and hands the reply to PublishTopicCallback.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kubility.demo.MP3Recorder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.RoundProgressBar1;
import com.zalrilio.ielts.tools.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发布话题: a new topic for the discussion category "faqcid", with a title, a text, at most one
 * recording (120 s) and at most two photos, uploaded in one multipart post. On success the
 * caller gets RESULT_OK with "back"=true and reloads its list.
 */
public class PublishTopicActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, searchButton, addButton, recCleanButton;
	private TextView titleText, sendText, recTimeText, recNoText, recOkText;
	private LinearLayout recButtonLayout, picButtonLayout, recConfirmBar;
	private RelativeLayout uploadLayout, uploadExitLayout, uploadLocationLayout, uploadPhotoLayout;
	EditText titleEdit, contentEdit;
	/** The chip of the attached recording. */
	RelativeLayout hintLayout;
	/** The thumbnails of the attached photos. */
	LinearLayout imageContainer;
	/** The add panel: record or photo. */
	RelativeLayout photoLayout;
	/** The recorder panel. */
	RelativeLayout recordLayout;
	/** submitButton starts recording, commentButton stops it, playButton plays it back and
	 * stopButton switches back to recording. */
	ImageView submitButton, commentButton, playButton, stopButton;
	RoundProgressBar1 progressView;

	/** True while a recording is attached; draftText is then its path. */
	boolean isRecording;
	String draftText;
	/**
	 * True between a pause and the following resume or stop; the ring and stop button act on a
	 * paused recording as on a running one.
	 */
	boolean isPaused;
	boolean listReady = true;
	/**
	 * Second counters shared with the tick tasks. remainingTime starts at 120 for a recording.
	 * recordedTime is reset to 0 at each new recording and later gives both the playback ring's
	 * maximum and the chip's duration.
	 */
	int elapsedSeconds, remainingTime, recordedTime, remainingPlayTime;

	/**
	 * faqcId comes from the intent and is sent as faqcid. recordPath is the same Topic.mp3 for
	 * every recording on this screen. photoPath is the file of the last camera request.
	 */
	private String faqcId, recordPath, photoPath;
	private MP3Recorder recorder;
	private MediaPlayer mediaPlayer;
	private Timer timer;
	private TimerTask timerTask;

	Uri imageUri;
	Bitmap scaledBitmap, originalBitmap;
	/**
	 * Raw lists: selectedImages holds the thumbnail bitmaps, and its size caps photos at two;
	 * imagePaths holds the saved Files sent as imgdata[i]. Both are cast at use.
	 */
	List selectedImages = new ArrayList();
	List imagePaths = new ArrayList();

	/**
	 * Runs the one-second record and play tick runnables on the main thread; the handlers below
	 * are dedicated subclasses.
	 */
	Handler timerHandler = new Handler();
	Handler recordHandler = new PublishProgressHandler(this);
	Handler playProgressHandler = new ProgressUpdateHandler(this);
	Handler imageHandler = new RefreshHandler3(this);
	private Handler listReadyHandler = new ListReadyHandler(this);
	private Runnable recordTickTask = new RecordTimeoutRunnable2(this);
	private Runnable playTickTask = new PlayTimerRunnable4(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publishtopic);
		faqcId = getIntent().getStringExtra("faqcid");
		initViews();

		recordPath = getRecordPath() + "Topic.mp3";
		// The recorder is made once per screen with recordPath, so every recording on this screen
		// uses that one file.
		recorder = new MP3Recorder(recordPath, 8000);
		recorder.a(new RecordErrorHandler2(this));
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleText.setText("发布话题");
		titleEdit = (EditText) findViewById(R.id.publishtopic_title);
		contentEdit = (EditText) findViewById(R.id.publishtopic_content);
		sendText = (TextView) findViewById(R.id.publishtopic_send);
		hintLayout = (RelativeLayout) findViewById(R.id.publishtopic_top_rec);
		recTimeText = (TextView) findViewById(R.id.publishtopic_top_rec_time);
		recCleanButton = (ImageView) findViewById(R.id.publishtopic_top_rec_clean);
		imageContainer = (LinearLayout) findViewById(R.id.publishtopic_top_pic_layout);
		addButton = (ImageView) findViewById(R.id.publishtopic_add);
		photoLayout = (RelativeLayout) findViewById(R.id.publishtopic_piclayout);
		recButtonLayout = (LinearLayout) findViewById(R.id.publishtopic_layout_rec);
		picButtonLayout = (LinearLayout) findViewById(R.id.publishtopic_layout_pic);
		recordLayout = (RelativeLayout) findViewById(R.id.publishtopic_recording);
		submitButton = (ImageView) findViewById(R.id.publishtopic_record);
		progressView = (RoundProgressBar1) findViewById(R.id.publishtopic_roundProgressBar1);
		playButton = (ImageView) findViewById(R.id.publishtopic_record_play);
		commentButton = (ImageView) findViewById(R.id.publishtopic_record_ok);
		stopButton = (ImageView) findViewById(R.id.publishtopic_switch);
		recConfirmBar = (LinearLayout) findViewById(R.id.publishtopic_rec_queren);
		recNoText = (TextView) findViewById(R.id.publishtopic_rec_no);
		recOkText = (TextView) findViewById(R.id.publishtopic_rec_ok);
		uploadLayout = (RelativeLayout) findViewById(R.id.publishtopic_upload);
		uploadExitLayout = (RelativeLayout) findViewById(R.id.publishtopic_upload_exit);
		uploadLocationLayout = (RelativeLayout) findViewById(R.id.publishtopic_upload_location);
		uploadPhotoLayout = (RelativeLayout) findViewById(R.id.publishtopic_upload_photo);

		// One listener serves all sixteen views; onClick dispatches on the view id, so a view
		// added here needs a matching case.
		View[] clickable = { backButton, sendText, recCleanButton, addButton, recButtonLayout,
				picButtonLayout, submitButton, progressView, playButton, commentButton, stopButton,
				recNoText, recOkText, uploadExitLayout, uploadLocationLayout, uploadPhotoLayout };
		for (int i = 0; i < clickable.length; i++) {
			clickable[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			// Leaving stops playback and, when recorder.e() holds, ends the recording before the
			// screen closes.
			stopPlayback();
			if (recorder.e()) {
				stopRecording();
			}
			finish();
			break;
		case R.id.publishtopic_send:
			publish();
			break;
		case R.id.publishtopic_top_rec_clean:
			isRecording = false;
			// Clearing draftText drops the audio from publish; the file at recordPath is left on
			// disk.
			draftText = null;
			hintLayout.setVisibility(View.GONE);
			break;
		case R.id.publishtopic_add:
			hideKeyboard(contentEdit);
			// The keyboard is hidden first, then the add panel toggles between shown and hidden.
			photoLayout.setVisibility(photoLayout.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.publishtopic_layout_rec:
			recordLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.publishtopic_layout_pic:
			// The photo chooser opens only while fewer than two thumbnails exist; with two, the
			// toast shows instead.
			if (selectedImages.size() < 2) {
				uploadLayout.setVisibility(View.VISIBLE);
			} else {
				showToast("每次只能上传2张图片");
			}
			break;
		case R.id.publishtopic_record:
			// A fresh recording gets a 120-step ring and zeroed counters before startRecording
			// runs.
			setupProgressBar(120);
			submitButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			remainingTime = 120;
			recordedTime = 0;
			elapsedSeconds = 0;
			startRecording();
			break;
		case R.id.publishtopic_roundProgressBar1:
			// While recording, a tap pauses or resumes it.
			if (recorder.e() || isPaused) {
				if (isPaused) {
					recorder.d();
					// A new Timer is made because a cancelled java.util.Timer cannot be scheduled
					// again.
					timer = new Timer();
					timerTask = new RecordProgressTask2(this);
					timer.schedule(timerTask, 0, 1000);
					isPaused = false;
				} else {
					recorder.c();
					// Both the timer and its task are cancelled, so the counters stay still while
					// paused.
					timer.cancel();
					timerTask.cancel();
					isPaused = true;
				}
			}
			break;
		case R.id.publishtopic_record_ok:
			// Stopping works both while the recorder runs and while it is paused.
			if (recorder.e() || isPaused) {
				stopRecording();
			}
			break;
		case R.id.publishtopic_record_play:
			startPlayback();
			break;
		case R.id.publishtopic_switch:
			stopPlayback();
			// Discards playback and returns the panel to its start state; the previous clip is not
			// kept as an attachment unless it was confirmed before.
			resetRecordState();
			break;
		case R.id.publishtopic_rec_no:
			stopPlayback();
			resetRecordState();
			recordLayout.setVisibility(View.GONE);
			break;
		case R.id.publishtopic_rec_ok:
			stopPlayback();
			// Confirming attaches the clip at recordPath, shows its length on the chip and then
			// resets and hides the panel.
			isRecording = true;
			draftText = recordPath;
			recTimeText.setText(ExamUtils.formatDuration(recordedTime));
			hintLayout.setVisibility(View.VISIBLE);
			resetRecordState();
			recordLayout.setVisibility(View.GONE);
			break;
		case R.id.publishtopic_upload_exit:
			uploadLayout.setVisibility(View.GONE);
			break;
		case R.id.publishtopic_upload_location:
			Intent mediaIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The gallery pick is limited to image/jpeg; its result returns as request 5.
			mediaIntent.setType("image/jpeg");
			startActivityForResult(mediaIntent, 5);
			uploadLayout.setVisibility(View.GONE);
			break;
		case R.id.publishtopic_upload_photo:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a file named after the current second in the notes folder;
			// request 4 reads photoPath back.
			photoPath = getNotesPath() + File.separator
					+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(cameraIntent, 4);
			uploadLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the camera, the saved path is the image; for the gallery, data carries a content
		// Uri. Both go to ImageViewActivity for confirmation. Any other resultCode does nothing.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			imageUri = Uri.fromFile(new File(photoPath));
			showImage(imageUri);
		}
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			imageUri = data.getData();
			showImage(imageUri);
		}
		// The confirmed photo is scaled and saved on a background thread.
		if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			imageContainer.setVisibility(View.VISIBLE);
			// The thumbnail row is shown first; ImageLoadRunnable then fills it from its own
			// thread.
			new Thread(new ImageLoadRunnable(this)).start();
		}
	}

	private void showImage(Uri uri) {
		Intent imageIntent = new Intent(this, ImageViewActivity.class);
		imageIntent.putExtra("uri", uri);
		startActivityForResult(imageIntent, 6);
	}

	private void setupProgressBar(int max) {
		progressView.setMax(max);
		// The ring starts showing its full count: 120 for recording, recordedTime for playback.
		progressView.setText(max);
		progressView.setProgress(0);
		progressView.setCricleColor(Color.parseColor("#838589"));
		progressView.setCricleProgressColor(Color.RED);
		progressView.setTextColor(Color.WHITE);
		// The size is scaledDensity × 40 × 10 / 18 in float math; at scaledDensity 3.0 that is
		// 1200 / 18 ≈ 66.7.
		progressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDisplayMetrics().scaledDensity * 40 * 10 / 18);
		progressView.setRoundWidth(10);
		progressView.setProgressWidth(4);
	}

	private void startRecording() {
		try {
			isPaused = false;
			// If any call from here on throws, the exception is only logged and the remaining
			// steps are skipped.
			recorder.a();
			// Two tickers run together: recordTickTask on timerHandler, first after 1 s, and
			// RecordTimerTask5 on the Timer, first at once and then each second.
			timerHandler.postDelayed(recordTickTask, 1000);
			commentButton.setVisibility(View.VISIBLE);
			commentButton.setImageResource(R.drawable.comment_stop_black2x);
			playButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.GONE);
			recConfirmBar.setVisibility(View.GONE);
			timer = new Timer();
			timerTask = new RecordTimerTask5(this);
			timer.schedule(timerTask, 0, 1000);
		} catch (Exception e) {
			Log.e("mRecorder", "start:" + e.toString());
		}
	}

	/**
	 * Ends the recording, from the stop button, the 120 s limit or the timer reaching 0. The
	 * recorded clip can then be played back and confirmed.
	 */
	final void stopRecording() {
		timerHandler.removeCallbacks(recordTickTask);
		// timer is null only before any recording or playback has started; cancelling an already
		// cancelled Timer has no effect.
		if (timer != null) {
			timer.cancel();
			timerTask.cancel();
		}
		// Ticks are stopped before the recorder, and the panel then switches to play back, redo
		// and confirm.
		recorder.b();
		isPaused = false;
		progressView.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		commentButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.drawable.comment_rec_play2x);
		stopButton.setVisibility(View.VISIBLE);
		recConfirmBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the recorder panel back to its first state, ready for a new recording. Also the
	 * recorder's error path.
	 */
	final void resetRecordState() {
		// The same cancellation as stopRecording, but recorder.b() is not called; the start button
		// returns with a gray stop icon.
		timerHandler.removeCallbacks(recordTickTask);
		if (timer != null) {
			timer.cancel();
			timerTask.cancel();
		}
		isPaused = false;
		progressView.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setEnabled(true);
		commentButton.setVisibility(View.VISIBLE);
		commentButton.setEnabled(true);
		commentButton.setImageResource(R.drawable.comment_stop_gray2x);
		recConfirmBar.setVisibility(View.GONE);
	}

	private void startPlayback() {
		// A new player is made for each playback and released by stopPlayback.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(recordPath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener6(this));
			mediaPlayer.start();
			// The ring's maximum is the clip length: a 45 s recording gives a 45-step ring.
			setupProgressBar(recordedTime);
			playButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			remainingPlayTime = recordedTime;
			elapsedSeconds = 0;
			// The same two-ticker pattern as recording, here driving the playback ring.
			timerHandler.postDelayed(playTickTask, 1000);
			timer = new Timer();
			timerTask = new PlayTimerTask4(this);
			timer.schedule(timerTask, 0, 1000);
		} catch (IOException e) {
			// On IOException the steps after the failing call are skipped, so the ring and timers
			// are not started.
			e.printStackTrace();
		}
	}

	final void stopPlayback() {
		// A null mediaPlayer means nothing is playing, so back, redo and confirm can all call this
		// freely.
		if (mediaPlayer != null) {
			timerHandler.removeCallbacks(playTickTask);
			timer.cancel();
			timerTask.cancel();
			mediaPlayer.release();
			mediaPlayer = null;
			progressView.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called each second of playback. The ring already follows playProgressHandler, so nothing
	 * else shows the time.
	 */
	final void updatePlayTime(int seconds) {
	}

	// 刷新头部图片
	final void refreshImageLayout() {
		// The row is rebuilt from scratch, so each thumbnail's tag is its current index in
		// selectedImages, which ImageRemoveListener2 receives.
		imageContainer.removeAllViews();
		for (int i = 0; i < selectedImages.size(); i++) {
			RelativeLayout item = (RelativeLayout) View.inflate(getApplication(),
					R.layout.item_fillpic, null);
			ImageView image = (ImageView) item.findViewById(R.id.top_pic_image);
			image.setImageBitmap((Bitmap) selectedImages.get(i));
			imageContainer.addView(item);
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(new ImageRemoveListener2(this));
		}
	}

	/**
	 * Saves the last scaled photo into the notes folder and adds the file to imagePaths. Runs on
	 * ImageLoadRunnable's thread; listReady stays false until ListReadyHandler gets the message.
	 */
	final void notifyImageAdded() {
		// Cleared before the save begins, so the list counts as not ready until the handler
		// message arrives.
		listReady = false;
		File file = new File(getNotesPath() + File.separator
				+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The bitmap is written in PNG format; the quality value 100 has no effect on PNG.
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			imagePaths.add(file);
			// The message is sent only after the file is closed and listed, so the handler sees
			// the complete list.
			listReadyHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			// On failure imagePaths is unchanged and no message is sent, so listReady stays false.
			e.printStackTrace();
		}
	}

	final void onPublished() {
		hideKeyboard(contentEdit);
		stopPlayback();
	}

	// 发布话题
	private void publish() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		// A topic needs text, a confirmed recording or a saved photo; a title alone is refused.
		if (content.length() == 0 && draftText == null && imagePaths.size() == 0) {
			showToast("说点什么吧");
			return;
		}
		// Any open loading dialog is dismissed before a new one is shown.
		dismissLoadingDialog();
		showLoadingDialog();
		String action = "addtopic";
		String mid = getMid();
		String sid = getSid();
		String randKey = randomString(32);
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", action);
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("sid", sid);
		params.addBodyParameter("randkey", randKey);
		// hashkey is computed from action, mid, sid and the fresh 32-character randKey, and that
		// randKey is sent alongside it.
		params.addBodyParameter("hashkey", signParams(action, mid, sid, randKey));
		params.addBodyParameter("ver", getAppVersion());
		params.addBodyParameter("appsubjecttype", "1");
		// The push token is sent only when one exists.
		if (getJtoken() != null) {
			params.addBodyParameter("iospushtoken", getJtoken());
		}
		params.addBodyParameter("faqcid", faqcId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		if (draftText != null) {
			// The audio part is added only when a recording was confirmed.
			params.addBodyParameter("audio", new File(draftText));
		}
		for (int i = 0; i < imagePaths.size(); i++) {
			// Photos are numbered in saved order: imgdata[0], then imgdata[1].
			params.addBodyParameter("imgdata[" + i + "]", (File) imagePaths.get(i));
		}
		// One multipart POST carries text, audio and images; PublishTopicCallback handles the
		// reply.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ServerUrls.API_URL, params,
				new PublishTopicCallback(this));
	}
}
