/*
 * Shows one offline speaking question taken from the intent's serialized Record, lets the user
 * record an answer, play it back and save it, and lists earlier saved answers for the same mid and
 * resid. Recording and playback share one temporary MP3 path, which saveRecording copies into a
 * file named after the new SQLite row id. A set of button-state helpers switches between idle,
 * recording, playing and saving. Two timing mechanisms run during recording: runnables posted on
 * uiHandler and a TimerTask scheduled on timer. The delete confirmation removes this question's
 * task_res and records rows and finishes with RESULT_OK.
 */
package com.zalrilio.ieltsbox;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kubility.demo.MP3Recorder;
import com.zalrilio.ielts.bean.Record;
import com.zalrilio.ielts.tools.AudioPlaybackHelper;
import com.zalrilio.ielts.tools.RoundProgressBar1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Many fields are package-private, so same-package helper classes that are given this, such as the
 * tickers, listeners and delayed threads, can read and change them.
 */
public class OfflineTestActivity extends BaseActivity implements View.OnClickListener {
	
	private boolean moreShown;
	/**
	 * Static, so every instance shares one path; onCreate sets it, recorder writes it,
	 * startPlayback plays it, and saveRecording copies from it.
	 */
	private static String recordingPath = null;
	RoundProgressBar1 progressBar;
	MediaPlayer tempPlayer;
	private AudioPlaybackHelper audioHelper;
	private boolean translateVisible = true;
	private RelativeLayout translateLayout;
	RelativeLayout hideLayout;
	RelativeLayout bottomLayout;
	private RelativeLayout moreLayout;
	private RelativeLayout deleteLayout;
	private RelativeLayout deleteConfirmLayout;
	private Button deleteOkButton;
	private Button deleteNoButton;
	private MP3Recorder recorder;
	private String ideaText;
	private String extraInfo;

	private ImageView backButton;
	private ImageView searchButton;
	private TextView titleText;
	private TextView questionTitleText;
	private TextView questionByText;
	private TextView contentText;
	private TextView ideaTextView;

	ImageView recordButton;
	MediaPlayer playPlayer;
	ImageView playButton;
	Handler uiHandler = new Handler();
	Handler progressHandler;
	/**
	 * One counter shared by recording and playback; each start and reset sets it back to 0.
	 */
	int elapsedSeconds;
	boolean paused = false;
	ImageView saveButton;
	protected Handler handler7 = null;
	private Timer timer;
	TimerTask timerTask;
	/**
	 * Raw list of Record objects, cleared and refilled from the database by refreshRecordList each
	 * time it runs.
	 */
	private List recordList = new ArrayList();
	private Runnable recordTicker = new OfflineRecordTimer(this);

	Record question;
	/**
	 * False after onCreate and true after a successful save; it decides whether the save button is
	 * enabled and which pair of delayed threads startAnimations runs.
	 */
	boolean saved;

	Runnable playTicker = new PlayTimerRunnable3(this);

	private View.OnClickListener playClickListener = new QuestionPlayClickListener(
			this);

	private View.OnClickListener itemClickListener = new AnswerLocationClickListener(
			this);

	private LinearLayout myRecordsLayout;

	private LinearLayout myRecordsListLayout;

	private String resId;

	private String userId;

	/**
	 * maxDuration comes from the question and is the ring's maximum; recordLimit starts as
	 * maxDuration + 1 and drops to 0 when recording begins.
	 */
	int maxDuration;
	int recordLimit;
	ImageView popButton;

	/**
	 * Screen measurements used for the slide distances in startAnimations and for hideLayout's
	 * size and top margin after recording stops.
	 */
	float screenWidth;
	float screenHeight;
	float unitSize;
	float offsetY;

	/**
	 * startOffset is subtracted from maxDuration to get the saved reclen, so maxDuration 60 and
	 * startOffset 15 store 45.
	 */
	int startOffset;
	int recordEnd;
	protected Handler recordHandler;
	protected Handler playHandler;

	/**
	 * During playback only the play button stays enabled, and it shows the stop icon, so a second
	 * tap stops the audio.
	 */
	private void setPlayingButtons() {
		saveButton.setEnabled(false);
		recordButton.setEnabled(false);
		playButton.setEnabled(true);
		recordButton.setImageResource(R.drawable.record_nopress2x);
		saveButton.setImageResource(R.drawable.save_gray2x);
		playButton.setImageResource(R.drawable.play_stop_black2x);
	}

	/**
	 * Restores record and save after playback; the save button follows saved, and the play icon is
	 * left for the caller to set.
	 */
	private void resetPlayButtons() {
		if (saved) {
			saveButton.setEnabled(false);
			saveButton.setImageResource(R.drawable.save_gray2x);
		} else {
			saveButton.setEnabled(true);
			saveButton.setImageResource(R.drawable.save_black2x);
		}
		recordButton.setEnabled(true);
		recordButton.setImageResource(R.drawable.record2x);
		uiHandler.removeCallbacks(playTicker);
		elapsedSeconds = 0;
	}

	/**
	 * Enables all three buttons without changing their icons; stopRecording sets the icons after
	 * calling this.
	 */
	private void resetRecordButtons() {
		this.recordButton.setEnabled(true);
		this.saveButton.setEnabled(true);
		this.playButton.setEnabled(true);
		uiHandler.removeCallbacks(this.recordTicker);
		this.elapsedSeconds = 0;
	}

	/**
	 * Locks every button while a save runs so that no record or play tap can start halfway
	 * through.
	 */
	private void disableAllButtons() {
		this.recordButton.setEnabled(false);
		this.playButton.setEnabled(false);
		this.saveButton.setEnabled(false);
		this.recordButton.setImageResource(R.drawable.record_nopress2x);
		this.playButton.setImageResource(R.drawable.play_nopress2x);
		this.saveButton.setImageResource(R.drawable.save_gray2x);
	}

	/**
	 * Sets the save button's enabled state from saved but leaves its icon unchanged; record and
	 * play get their normal icons.
	 */
	private void setIdleButtons() {
		if (saved) {
			this.saveButton.setEnabled(false);
		} else {
			this.saveButton.setEnabled(true);
		}
		this.recordButton.setEnabled(true);
		this.playButton.setEnabled(true);
		this.recordButton.setImageResource(R.drawable.record2x);
		this.playButton.setImageResource(R.drawable.play_black2x);
	}

	/**
	 * timerTask.cancel() expects the record click to have created timerTask first. hideLayout gets
	 * a 2000 ms fade here, and startAnimations then starts a second 1500 ms fade on the same view.
	 */
	final void stopRecording() {
		if (recorder != null) {
			uiHandler.removeCallbacks(recordTicker);
			recorder.b();
			resetRecordButtons();
			timerTask.cancel();
		}
		playButton.setImageResource(R.drawable.play_black2x);
		saveButton.setImageResource(R.drawable.save_black2x);
		recordButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		hideLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(hideLayout, "alpha", 0.0f, 1.0f)
				.setDuration(2000).start();
		startAnimations();
	}

	/**
	 * Any exception is only logged. The record ticker first runs one second after start, and play
	 * and save stay disabled until recording ends.
	 */
	private void startRecording() {
		try {
			this.paused = false;
			elapsedSeconds = 0;
			recorder.a();
			this.uiHandler.postDelayed(this.recordTicker, 1000L);
			disableSaveAndPlay();
		} catch (Exception e) {
			Log.e("mRecorder", "start:" + e.toString());
		}
	}

	/**
	 * A new MediaPlayer is made on each call, and prepare() blocks until the file is ready. An
	 * IOException is swallowed. The completion listener set here is replaced by onClick straight
	 * after this returns.
	 */
	private void startPlayback() {
		this.playPlayer = new MediaPlayer();
		setPlayingButtons();
		try {
			playPlayer.setDataSource(recordingPath);
			playPlayer.prepare();
			playPlayer.start();
			elapsedSeconds = 0;
			uiHandler.postDelayed(playTicker, 1000L);
			playPlayer
					.setOnCompletionListener(new OfflineCompletionHandler(this));
		} catch (IOException e) {

		}
	}

	/**
	 * Does nothing when no player exists. Setting the field to null makes the next play tap go
	 * through startPlayback again.
	 */
	final void stopPlayback() {
		if (this.playPlayer != null) {
			uiHandler.removeCallbacks(this.playTicker);
			this.playPlayer.release();
			this.playPlayer = null;
			resetPlayButtons();
			recordButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The ring's maximum is maxDuration. Text size is 40 * scaledDensity * 10 / 18 in sp;
	 * with scaledDensity 3 that is 40 * 3 * 10 / 18 ≈ 66.7.
	 */
	private void setupProgressBar() {
		progressBar.setMax(maxDuration);
		DisplayMetrics metrics = getResources()
				.getDisplayMetrics();
		progressBar.setCricleColor(Color.parseColor("#838589"));
		progressBar.setCricleProgressColor(Color.RED);
		progressBar.setTextColor(Color.WHITE);
		float textSize = ((40.0f * metrics.scaledDensity) *
				10.0f) / 18.0f;
		this.progressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		this.progressBar.setRoundWidth(10.0f);
		this.progressBar.setProgressWidth(4.0f);
	}

	/**
	 * Inserts the row first so its id can name the MP3 copy, then writes mp3url into that row,
	 * then increments recnum in task_res. If a step throws, the steps before it stay applied and
	 * only the failure toast is shown. Afterwards the buttons go idle and the list is rebuilt.
	 */
	private void saveRecording() {
		disableAllButtons();
		SQLiteDatabase db = openDatabase();
		ContentValues values = new ContentValues();
		try {
			Date now = new Date();
			// hh is a 12-hour field with no AM/PM marker, so 14:05:09 is stored as 02:05:09.
			String addTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
					Locale.getDefault()).format(now);
			values.put("content", question.getUserAvatar());
			values.put("mid", getMid());
			Log.i("resid", "resid = " + Integer.parseInt(resId));
			// parseInt throws NumberFormatException when resId is not numeric; the catch below
			// handles it.
			values.put("resid", Integer.valueOf(Integer
					.parseInt(resId)));
			values.put("addtime", addTime);
			values.put("reclen",
					Integer.valueOf(maxDuration - startOffset));
			values.put("state", Integer.valueOf(0));
			long rowId = db.insert("records", null,
					values);
			Log.i("saveRecToLocal", "newrecid:" + String.valueOf(rowId) + "...."
					+ resId);
			// copy the temporary recording to a file named after the new row id
			String mp3url = "record_" + String.valueOf(rowId) + ".mp3";
			mp3url = getRecordPath() + mp3url;
			File af = new File(recordingPath);
			FileInputStream fis = new FileInputStream(af);
			// available() sets the buffer size and one read() fills it, so the whole recording is
			// held in memory while it is copied.
			byte[] audioData = new byte[fis.available()];
			fis.read(audioData);
			fis.close();
			File af2 = new File(mp3url);
			FileOutputStream fos = new FileOutputStream(af2);
			fos.write(audioData);
			fos.close();

			ContentValues newValues = new ContentValues();
			newValues.put("mp3url", mp3url);
			db.update("records", newValues, "id = ?",
					new String[] { String.valueOf(rowId) });

			// Raises the answer count only on the task_res row with this question's resid and the
			// current mid.
			db
					.execSQL("update task_res set recnum = recnum + 1 where resid = ? and mid = ?",
							new Object[] { resId, getMid() });
			showToast("保存成功");
			saved = true;
		} catch (Exception e) {
			Log.e("saveRecToLocal", e.toString());
			Toast.makeText(getApplication(), "保存失败", Toast.LENGTH_SHORT).show();
		}
		setIdleButtons();
		db.close();
		// Hiding the section first is safe because refreshRecordList shows it again when any rows
		// exist.
		myRecordsLayout.setVisibility(View.GONE);
		myRecordsListLayout.removeAllViews();
		refreshRecordList();
	}

	/**
	 * Slides play and save right by screenWidth plus a share of unitSize. With unitSize 140, play
	 * moves an extra 140*3/14 = 30 and save an extra 140*13/10 = 182. Then it starts one pair of
	 * delayed threads chosen by saved.
	 */
	private void startAnimations() {
		ObjectAnimator.ofFloat(hideLayout, "alpha", 0.0f, 1.0f)
				.setDuration(1500).start();

		ObjectAnimator.ofFloat(playButton, "translationX", 0,
				screenWidth + unitSize * 3 / 14).setDuration(1500).start();
		ObjectAnimator.ofFloat(saveButton, "translationX", 0,
				screenWidth + unitSize * 13 / 10).setDuration(1500).start();
		if (!saved) {
			(new DelayedPhaseTwoThread(this)).start();
			new DelayedResetTwoThread(this).start();
		}
		if (saved) {
			(new DelayedPhaseThreeThread(this)).start();
			new DelayedResetThreeThread(this).start();
		}
	}

	/**
	 * Must run after setContentView, because every field here comes from findViewById on the
	 * inflated layout.
	 */
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		searchButton.setImageResource(R.drawable.doquestion_righticon2x);
		titleText = (TextView) findViewById(R.id.title_title);
		titleText.setText("离线答题");
		questionTitleText = (TextView) findViewById(R.id.offlinetest_question_title);
		questionByText = (TextView) findViewById(R.id.offlinetest_question_by);
		contentText = (TextView) findViewById(R.id.offlinetest_content);
		ideaTextView = (TextView) findViewById(R.id.offlinetest_idea);
		translateLayout = (RelativeLayout) findViewById(R.id.detailsquestion_translatelayout);
		hideLayout = (RelativeLayout) findViewById(R.id.detailsquestion_hidelayout);
		bottomLayout = (RelativeLayout) findViewById(R.id.detailsquestion_bottomlayout);
		popButton = (ImageView) findViewById(R.id.detailsquestion_pop);
		recordButton = (ImageView) findViewById(R.id.detailsquestion_record);
		progressBar = (RoundProgressBar1) findViewById(R.id.detailsquestion_roundProgressBar1);
		playButton = (ImageView) findViewById(R.id.detailsquestion_play);
		saveButton = (ImageView) findViewById(R.id.detailsquestion_save);
		myRecordsLayout = (LinearLayout) findViewById(R.id.offlinetest_myrecords);
		myRecordsListLayout = (LinearLayout) findViewById(R.id.offlinetest_myrecords_list);
		popButton = (ImageView) findViewById(R.id.detailsquestion_pop);
		moreLayout = (RelativeLayout) findViewById(R.id.detailsquestion_more);
		deleteLayout = (RelativeLayout) findViewById(R.id.detailsquestion_delete);
		deleteConfirmLayout = (RelativeLayout) findViewById(R.id.offlinetest_deletequeren);
		deleteNoButton = (Button) findViewById(R.id.offlinetest_deletequeren_no);
		deleteOkButton = (Button) findViewById(R.id.offlinetest_deletequeren_ok);
	}

	/**
	 * Each player is stopped and released only if it is playing at that moment. recorder.e() is
	 * called before the null test, so this relies on onCreate having created recorder.
	 */
	private void releaseMedia() {
		if (audioHelper != null && this.audioHelper.isPlaying()) {
			audioHelper.stop();
			audioHelper = null;
		}
		if ((tempPlayer != null) && (tempPlayer.isPlaying())) {
			tempPlayer.stop();
			tempPlayer.release();
			tempPlayer = null;
		}
		if ((playPlayer != null) && (playPlayer.isPlaying())) {
			playPlayer.stop();
			playPlayer.release();
			playPlayer = null;
		}
		if (recorder.e()) {
			if (recorder != null) {
				uiHandler.removeCallbacks(recordTicker);
				recorder.b();
				resetRecordButtons();
				elapsedSeconds = 0;
				timerTask.cancel();
			}
		}
	}

	/**
	 * The intent must carry a Record under "question". Its fields are reused: getUserAvatar is the
	 * question text, getSubject the idea text, getImage the duration and getId the resid. A null
	 * subject would throw at length().
	 */
	private void loadQuestion() {
		question = (Record) getIntent().getSerializableExtra("question");
		questionTitleText.setText(question.getUserName() + "  "
				+ question.getUpdateTime() + "  " + question.getCreateTime());
		questionByText.setText("By  " + question.getAudio());
		question.getCreateTime();
		contentText.setText(question.getUserAvatar());
		ideaText = question.getSubject();
		// An empty idea text gets the same colour with a 7f alpha prefix, about half opacity, and
		// its view is disabled.
		if (ideaText.length() == 0) {
			ideaTextView.setTextColor(Color.parseColor("#7f4c5466"));
			ideaTextView.setEnabled(false);
		} else {
			ideaTextView.setTextColor(Color.parseColor("#4c5466"));
			ideaTextView.setEnabled(true);
		}
		extraInfo = question.getExt3();
		// getImage must hold an integer string; "60" gives maxDuration 60 and recordLimit 61.
		maxDuration = Integer.parseInt(question.getImage());
		recordLimit = maxDuration + 1;
		resId = question.getId();
		Log.i("resid", "resid = " + question.getId());
		refreshRecordList();
	}

	/**
	 * Reads every records row for the current mid and this resid and maps its columns into Record
	 * setters: addtime goes to score, mp3url to answer, status to type and id to note. It rebuilds
	 * the views and finally closes the loading dialog.
	 */
	private void refreshRecordList() {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery(
				"select * from records where mid = ? and resid = ?",
				new String[] { String.valueOf(getMid()), resId });
		boolean hasNext = cursor.moveToFirst();
		Log.i("dkfjr", hasNext + "...." + getMid() + "...." + resId);
		// removeAll with the list itself empties it, so old entries never pile up across
		// refreshes.
		recordList.removeAll(recordList);
		myRecordsListLayout.removeAllViews();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			Record record = new Record();
			int int1 = cursor.getInt(cursor.getColumnIndex("resid"));
			record.setId(cursor.getString(cursor.getColumnIndex("resid")));
			Log.i("int1", "int1= " + int1);
			record.setUserAvatar(cursor.getString(cursor
					.getColumnIndex("content")));
			record.setExt4(cursor.getString(cursor.getColumnIndex("mid")));
			record.setScore(cursor.getString(cursor.getColumnIndex("addtime")));
			record.setAnswer(cursor.getString(cursor.getColumnIndex("mp3url")));
			record.setType(cursor.getInt(cursor.getColumnIndex("status")));
			record.setNote(cursor.getString(cursor.getColumnIndex("id")));

			recordList.add(record);
		}
		Log.i("list_test", recordList.size() + "");
		cursor.close();
		db.close();
		Log.i("dhjehfuef", "jdnhcn");
		if (recordList.size() == 0)
			myRecordsLayout.setVisibility(View.GONE);

		if (recordList.size() != 0) {
			myRecordsLayout.setVisibility(View.VISIBLE);
			myRecordsListLayout.removeAllViews();
			// newest records first
			for (int i = recordList.size() - 1; i >= 0; i--) {
				RelativeLayout temp = (RelativeLayout) View.inflate(
						getApplication(), R.layout.offlinetest_item, null);
				TextView title = (TextView) temp
						.findViewById(R.id.offlinetest_item_title);
				title.setText(((Record) recordList.get(i)).getScore());
				TextView status = (TextView) temp
						.findViewById(R.id.offlinetest_item_state);
				int stausInt = ((Record) recordList.get(i)).getType();
				Log.i("status", stausInt + "");
				// Type 0 gets the first label and any other value gets the second.
				if (stausInt == 0) {
					status.setText("未上传");
				} else {
					status.setText("已上传");
				}
				ImageView play = (ImageView) temp
						.findViewById(R.id.offlinetest_item_play);
				// The same Record is the tag on both the play icon and the row, so each listener
				// can read which saved answer was tapped.
				play.setTag(recordList.get(i));
				play.setOnClickListener(playClickListener);
				temp.setTag(recordList.get(i));
				temp.setOnClickListener(itemClickListener);
				myRecordsListLayout.addView(temp);
			}
		}
		dismissLoadingDialog();
	}

	/**
	 * Only stops the UI ticker and disables record; it makes no call to recorder.
	 */
	final void pauseRecording() {
		paused = true;
		recordButton.setEnabled(false);
		uiHandler.removeCallbacks(recordTicker);
	}

	private void disableSaveAndPlay() {
		playButton.setEnabled(false);
		saveButton.setEnabled(false);
		playButton.setImageResource(R.drawable.play_nopress2x);
		saveButton.setImageResource(R.drawable.save_gray2x);
	}

	/**
	 * Request code 4 with RESULT_OK reloads the list, so changes made by the started screen appear
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == RESULT_OK) {
			Log.i("forresult", "activityforresult");
			refreshRecordList();
		}
	}

	/**
	 * One listener for all wired views, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.title_leftback:
			releaseMedia();
			finish();
			break;
		case R.id.offlinetest_deletequeren_no:
			deleteConfirmLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			moreShown = false;
			break;
		case R.id.offlinetest_deletequeren_ok:
			SQLiteDatabase sd = openDatabase();
			String delSql_task_res = "delete from task_res where mid = ? and resid = ?";
			String delSql_records = "delete from records where mid = ? and resid = ?";
			// Both mid and resid are passed as strings to match the two placeholders in each
			// delete.
			Object[] delArgs = new Object[] { String.valueOf(getMid()), resId };
			sd.execSQL(delSql_task_res, delArgs);
			sd.execSQL(delSql_records, delArgs);
			sd.close();
			// Hands the incoming intent back with RESULT_OK so the caller can tell this question
			// was deleted.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.detailsquestion_delete:
			deleteConfirmLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.detailsquestion_more:
			moreLayout.setVisibility(View.GONE);
			moreShown = false;
			break;
		case R.id.title_search:
			if (moreShown) {
				moreLayout.setVisibility(View.GONE);
				moreShown = false;
			} else {
				moreLayout.setVisibility(View.VISIBLE);
				moreShown = true;
			}
			break;
		case R.id.detailsquestion_record:
			// Slides the panel left by its own left offset minus 15, so it ends 15 px from the
			// parent's left edge; a left of 200 gives translationX -185. It runs only on the first
			// record tap.
			if (translateVisible) {
				float panelLeft = translateLayout.getLeft();
				ObjectAnimator.ofFloat(translateLayout, "translationX", 0.0F,
						-panelLeft + 15).setDuration(1000).start();
				translateVisible = false;
			}
			recordLimit = 0;
			recordEnd = maxDuration + 1;
			setupProgressBar();
			// 0x0 layout params collapse hideLayout while recording; the ring-click case gives it
			// a real size again.
			RelativeLayout.LayoutParams hiddenParams = new RelativeLayout.LayoutParams(
					0, 0);
			hideLayout.setLayoutParams(hiddenParams);
			recordButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// A new task is made on each record tap and runs at once, then every 1000 ms on the
			// Timer's own thread until stopRecording cancels it.
			timerTask = new OfflineProgressTask(this);
			timer.schedule(timerTask, 0, 1000);
			startRecording();
			new DelayedStartThread(this).start();
			new DelayedResetThread2(this).start();
			break;
		case R.id.detailsquestion_roundProgressBar1:
			Log.i(".....", "click.....");
			// After stopRecording, hideLayout gets width screenWidth + unitSize*1.90 and top
			// margin screenHeight/2 - offsetY/3; screenHeight 1920 with offsetY 300 gives a top of
			// 960 - 100 = 860.
			stopRecording();
			timerTask.cancel();
			recordButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			hideLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams stopParams = new RelativeLayout.LayoutParams(
					(int) (screenWidth + unitSize * 1.90), RelativeLayout.LayoutParams.WRAP_CONTENT);
			stopParams.setMargins(40,
					(int) (screenHeight / 2 - offsetY / 3), 0, 0);
			hideLayout.setLayoutParams(stopParams);
			hideLayout.setPadding(0, 2, 0, 2);
			break;
		case R.id.detailsquestion_play:
			// Play works as a toggle: a playing player is stopped and released with the buttons
			// restored, an existing idle player is started again, and no player means a fresh
			// startPlayback.
			if (playPlayer != null) {
				if (playPlayer.isPlaying()) {
					playPlayer.stop();
					playPlayer.release();
					playPlayer = null;
					uiHandler.removeCallbacks(playTicker);
					elapsedSeconds = 0;
					playButton.setEnabled(true);
					recordButton.setEnabled(true);
					if (saved) {
						saveButton.setEnabled(false);
						saveButton.setImageResource(R.drawable.save_gray2x);
					} else {
						saveButton.setEnabled(true);
						saveButton.setImageResource(R.drawable.save_black2x);
					}
					playButton.setImageResource(R.drawable.play_black2x);
					recordButton.setImageResource(R.drawable.record2x);

				} else {
					playPlayer.start();
				}
			} else {
				startPlayback();
			}
			// Whatever path was taken above, the current player ends up with
			// OfflinePlaybackCompletion as its completion listener.
			if (playPlayer != null) {
				playPlayer
						.setOnCompletionListener(new OfflinePlaybackCompletion(
								this));
			}
			break;
		case R.id.detailsquestion_save:
			saveRecording();
			break;
		}
	}

	/**
	 * bindViews has to come before loadQuestion, because loadQuestion fills the views and
	 * refreshRecordList fills myRecordsListLayout. The recorder, handlers and timer are created
	 * before any click listener is attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offlinetest);
		bindViews();
		loadQuestion();
		saved = false;
		recordingPath = getRecordPath() + "/Recording.mp3";
		recorder = new MP3Recorder(recordingPath, 8000);
		recorder.a(new RecordStatusHandler(this));
		progressHandler = new RecordProgressHandler2(this);
		timer = new Timer();
		recordHandler = new RecordButtonHandler(this);
		playHandler = new RecordFinishHandler(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		ideaTextView.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		playButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		deleteNoButton.setOnClickListener(this);
		deleteOkButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
	}

	/**
	 * Back releases the players and any running recording and finishes, and the event still goes
	 * on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releaseMedia();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each resume adds a new set of global layout listeners to the ring, bottom bar and play
	 * button.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		progressBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new RecordLayoutListener(this));
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OfflineLayoutHeightListener(this));
		playButton.getViewTreeObserver().addOnGlobalLayoutListener(
				new OfflineLayoutWidthListener(this));
	}
}
