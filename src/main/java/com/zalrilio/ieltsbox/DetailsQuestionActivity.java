/*
 * Runs the screen for one speaking question: it loads the question from the server, records a
 * spoken answer with a round countdown ring, plays the take back, uploads it, and then lets the
 * user publish it or invite friends or a teacher. onCreate picks resId from the intent and calls
 * loadQuestionDetail, which sends an ielts_taskinfo request through RequestSender. Each button
 * press arrives in onClick, which moves the screen between two button rows: the record row
 * (record, play, save, switch) and the publish row (open, friends, teacher, invite switch).
 * Recording, playback and upload all use the single static recordPath file. tickCount and
 * mainHandler are shared by the record and play timers. The side menu covers list navigation,
 * favorites, offline storage, sharing and discussion.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.kubility.demo.MP3Recorder;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundProgressBar1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DetailsQuestionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView titleBackButton;
	private TextView titleText;
	private ImageView titleSearchButton;
	TextView subjectText;
	/**
	 * Together with unitWidth, these base every slide offset and layout margin on this screen.
	 */
	float screenWidth;
	float screenHeight;
	private TextView friendsText;
	TextView openText;
	TextView labelText;
	TextView hitTimesText;
	private TextView mytestedText;
	private TextView openRecordText;
	private TextView lecturesText;
	TextView totalText;
	TextView collectionText;
	RelativeLayout part3Layout;
	ImageView collectionIcon;
	private RelativeLayout translateLayout;
	private RelativeLayout shareLayout;
	private Timer timer;
	/**
	 * Multiplied by fixed fractions to spread the buttons of each row apart when they slide out.
	 */
	float unitWidth;
	/**
	 * Counter shared by recording and playback; it is reset to 0 whenever either one starts or is
	 * stopped.
	 */
	int tickCount;
	TextView contentText;
	RelativeLayout hideLayout;
	private RelativeLayout answerStyleLayout;
	ImageView recordButton;
	ImageView playButton;
	ImageView saveButton;
	ImageView switchButton;
	/**
	 * Used with screenHeight for the hideLayout top margin: layoutHeight / 2 - screenHeight / 3.
	 */
	float layoutHeight;
	RelativeLayout bottomLayout;
	TextView tipText;
	RelativeLayout toastLayout;
	TextView toastText;
	ImageView toastImage;
	private ImageView toastExitButton;
	ImageView inviteSwitchButton;
	ImageView recordPlayButton;
	private TextView teacherText;
	private MediaPlayer recordPlayer;
	String taskType;
	String taskNum;
	TextView passedText;
	MediaPlayer player;
	MediaPlayer tempPlayer;
	private RelativeLayout selectLayout;
	ImageView lastQuestionButton;
	ImageView nextQuestionButton;
	private TextView selectedQuestionText;
	RelativeLayout selectedQuestionLayout;
	private ImageView selectedQuestionImage;
	/**
	 * Seconds reported with an upload, computed in saveRecord as totalSeconds - elapsedSeconds.
	 */
	private int savedSeconds;
	private RelativeLayout moreLayout;
	private RelativeLayout shareLayoutButton;
	private LinearLayout collectionLayout;
	private LinearLayout offlineDownLayout;
	private LinearLayout discussionLayout;
	private LinearLayout backHomeLayout;
	/**
	 * Overwritten before every request and passed to buildRequest, so it always names the most
	 * recent call.
	 */
	String apiAction;
	/**
	 * Id of the question on screen; it is sent by the taskinfo, favorite, offline and save calls
	 * and passed to the activities this screen opens.
	 */
	String resId;
	private String rtype;
	private String contentId;
	private MP3Recorder recorder;
	private boolean fiveMode;
	String taskTypeFullName;
	String taskTypeId;
	RelativeLayout subjectLayout;
	RelativeLayout whiteLayout;
	String shareImageUrl;
	String shareText;
	String shareTitle;
	String shareUrl;
	String shareContent;
	String taskTitle;
	String ideas;
	String answerContent;
	// The row play icon and mp3 url of the recording played from my tests (RecordPlayClickListener).
	ImageView popIcon;
	String mp3Url;
	// Set to "1" once a recording is saved (SaveRecordHandler).
	String unusedString;
	String recordId;
	String answerModeFlag;
	String answerModeNum;
	String answerModeName;
	String passedCount;
	String selfHitTimes;
	LinearLayout myTestedList;
	LinearLayout myTestedLayout;
	LinearLayout answerStyleList;
	RoundProgressBar1 roundProgressBar;
	/**
	 * Cleared when a new take starts (setPlayingUi). While true, the save button stays gray and
	 * disabled, and animateRecordLayout starts the stage-three thread pair.
	 */
	boolean hasSavedRecord;
	boolean recordStopped;
	/**
	 * Selects the list that position indexes: when true, untestedResIds; when false, listResIds.
	 */
	boolean showingTested;
	private boolean moreVisible;
	/**
	 * Chooses whether the collection item calls deleteFavorite (true) or addFavorite (false).
	 */
	boolean isCollected;
	boolean hasRelation;
	/**
	 * Index into the list chosen by showingTested. It is reset to 0 when the lists are toggled and
	 * moved by one for previous or next.
	 */
	int position;
	int playState;
	int maxSeconds;
	/**
	 * Answer length in seconds. It is the max and start text of the round progress ring and is
	 * stored as maxsec when the question is saved offline.
	 */
	int totalSeconds;
	private Button answerStyleOkButton;
	/**
	 * Subtracted from totalSeconds to give the seconds reported; for example, totalSeconds 120 and
	 * elapsedSeconds 75 send sec = 45.
	 */
	int elapsedSeconds;
	private ImageView answerStyleExitButton;
	ImageView playDownloadButton;
	JSONObject taskInfo;
	/**
	 * Lets translateLayout slide left only on the first record press of this screen.
	 */
	private boolean firstTranslate = true;
	private String keyword;
	/**
	 * Set to "-1" in list mode; otherwise it keeps its null default and is sent as it stands.
	 */
	private String ignoreTested;
	/**
	 * Picks the op sent by publishRecord: "close" when true, "open" when false.
	 */
	boolean isOpen = false;
	/**
	 * Main-thread handler on which recordTimer and playTimer are posted one second after they
	 * start and from which they are removed on stop.
	 */
	Handler mainHandler = new Handler();
	/**
	 * In list mode both lists are replaced by the intent's string-array extras.
	 */
	ArrayList listResIds = new ArrayList();
	ArrayList untestedResIds = new ArrayList();
	int questionCount;

	/**
	 * Created anew for each recording and scheduled on timer every 1000 ms; stopRecording,
	 * stopAllPlayback and the ring click cancel it.
	 */
	TimerTask recordTask;
	ImageView popButton;

	private Runnable recordTimer = new RecordTimer(this);

	Runnable playTimer = new PlayTimer(this);

	/**
	 * Static and set in onCreate; the recorder, startPlayback and saveRecord all read this one
	 * path.
	 */
	private static String recordPath = null;

	/**
	 * Created with the activity and handed to requests, players and the recorder; addToOffline
	 * sends hideProgressHandler a message with arg1 = 0.
	 */
	Handler questionProgressHandler = new QuestionProgressHandler(this);

	Handler recordActionHandler = new RecordActionHandler(this);

	Handler progressMessageHandler = new ProgressMessageHandler(this);

	View.OnClickListener noopClickListener = new NoopClickListener(this);

	View.OnClickListener answerModeClickListener = new AnswerModeClickListener(this);

	View.OnClickListener recordPlayClickListener = new RecordPlayClickListener(this);

	View.OnClickListener openRecordClickListener = new OpenRecordClickListener(this);

	Handler hideProgressHandler = new HideProgressHandler(this);

	Handler addResultHandler = new AddResultHandler(this);

	/**
	 * Freezes the record button and halts recordTimer. It does not call the recorder.
	 */
	final void stopRecordUi() {
		this.recordStopped = true;
		this.recordButton.setEnabled(false);
		this.mainHandler.removeCallbacks(this.recordTimer);
	   }

	   /**
	    * Used while a take is being recorded: play, save and the three navigation texts are
	    * locked, and hasSavedRecord is cleared so the new take can be saved later.
	    */
	   private void setPlayingUi() {
		this.hasSavedRecord = false;
		this.playButton.setEnabled(false);
		this.saveButton.setEnabled(false);
		this.playButton.setImageResource(R.drawable.play_nopress2x);
		this.saveButton.setImageResource(R.drawable.save_gray2x);
		this.mytestedText.setEnabled(false);
		this.openRecordText.setEnabled(false);
		this.lecturesText.setEnabled(false);
	   }

	   /**
	    * During playback only the play button stays active, and it shows the stop icon.
	    */
	   private void setPlaybackUi() {
		this.saveButton.setEnabled(false);
		this.recordButton.setEnabled(false);
		this.playButton.setEnabled(true);
		this.recordButton.setImageResource(R.drawable.record_nopress2x);
		this.saveButton.setImageResource(R.drawable.save_gray2x);
		this.playButton.setImageResource(R.drawable.play_stop_black2x);
	   }

	   /**
	    * Restores the row after playback: save comes back only if the current take has not been
	    * saved, and playTimer is removed.
	    */
	   private void resetButtonsUi() {
	      if(!this.hasSavedRecord) {
	         this.saveButton.setEnabled(true);
	         this.saveButton.setImageResource(R.drawable.save_black2x);
	      } else {
	         this.saveButton.setEnabled(false);
	         this.saveButton.setImageResource(R.drawable.save_gray2x);
	      }

	      this.recordButton.setEnabled(true);
	      this.recordButton.setImageResource(R.drawable.record2x);
	      this.mainHandler.removeCallbacks(this.playTimer);
	   }

	   /**
	    * Does nothing when no player exists; otherwise it stops and releases the player, removes
	    * playTimer and resets the buttons.
	    */
	   private void stopPlayer() {
	      if(this.player != null) {
	         this.player.stop();
	         this.mainHandler.removeCallbacks(this.playTimer);
	         this.player.release();
	         this.player = null;
	         this.resetButtonsUi();
	      }

	   }

	   /**
	    * Runs after a recording ends and re-enables save whatever hasSavedRecord is; setIdleUi is
	    * the variant that respects it.
	    */
	   private void enableButtonsUi() {
	      this.recordButton.setEnabled(true);
	      this.saveButton.setEnabled(true);
	      this.playButton.setEnabled(true);
	      this.mainHandler.removeCallbacks(this.recordTimer);
	      this.mytestedText.setEnabled(true);
	      this.openRecordText.setEnabled(true);
	      this.lecturesText.setEnabled(true);
	   }

	   /**
	    * Locks the whole record row during an upload started by saveRecord.
	    */
	   private void disableButtonsUi() {
	      this.recordButton.setEnabled(false);
	      this.playButton.setEnabled(false);
	      this.saveButton.setEnabled(false);
	      this.recordButton.setImageResource(R.drawable.record_nopress2x);
	      this.playButton.setImageResource(R.drawable.play_gray2x);
	      this.saveButton.setImageResource(R.drawable.save_gray2x);
	   }

	   final void setIdleUi() {

	      if(!this.hasSavedRecord) {
	         this.saveButton.setEnabled(true);
	      } else {
	         this.saveButton.setEnabled(false);
	      }

	      this.recordButton.setEnabled(true);
	      this.playButton.setEnabled(true);
	      this.recordButton.setImageResource(R.drawable.record2x);
	      this.playButton.setImageResource(R.drawable.play_black2x);
	   }

	   /**
	    * The recorder branch halts recordTimer, calls recorder.b(), unlocks the buttons, zeroes
	    * tickCount and cancels recordTask. The view changes below run even when recorder is null:
	    * the ring is swapped back for the record button and hideLayout fades in over 2 s before
	    * the buttons slide out.
	    */
	   final void stopRecording() {
	      if(this.recorder != null) {
	         this.mainHandler.removeCallbacks(this.recordTimer);
	         this.recorder.b();
	         this.enableButtonsUi();
	         this.tickCount = 0;
	         this.recordTask.cancel();
	      }

	      this.playButton.setImageResource(R.drawable.play_black2x);
	      this.saveButton.setImageResource(R.drawable.save_black2x);
	      this.recordButton.setVisibility(View.VISIBLE);
	      this.roundProgressBar.setVisibility(View.GONE);
	      this.hideLayout.setVisibility(View.VISIBLE);
	      ObjectAnimator.ofFloat(this.hideLayout, "alpha", new float[]{0.0F, 1.0F}).setDuration(2000L).start();
	      this.animateRecordLayout();
	   }

	   /**
	    * Steps run in this order: clear recordStopped, zero tickCount, call recorder.a(), post
	    * recordTimer after 1 s, then lock the UI. If recorder.a() throws, the exception is only
	    * logged and the timer and UI lock are skipped.
	    */
	   private void startRecording() {
	      try {
	         this.recordStopped = false;
	         this.tickCount = 0;
	         this.recorder.a();
	         this.mainHandler.postDelayed(this.recordTimer, 1000L);
	         this.setPlayingUi();
	      } catch (Exception e) {
	         Log.e("mRecorder", "start:" + e.toString());
	      }

	   }

	   /**
	    * Builds a fresh MediaPlayer on recordPath each time. prepare() is synchronous, and
	    * tickCount is zeroed and playTimer posted only after start() succeeds.
	    */
	   private void startPlayback() {
		   this.player = new MediaPlayer();
	      this.setPlaybackUi();
	      try {
	    	  this.player.setDataSource(recordPath);
	    	  this.player.prepare();
	    	  this.player.start();
	    	  this.tickCount = 0;
	    	  this.mainHandler.postDelayed(this.playTimer, 1000L);
	      } catch (IOException e) {
	      }
	   }

	   /**
	    * Slides play, save and switch from 0 to screenWidth plus a fraction of unitWidth. With
	    * screenWidth 300 and unitWidth 140 they end at 330, 482 and 636. The pair of threads
	    * started afterwards depends on hasSavedRecord.
	    */
	   private void animateRecordLayout() {
		   ObjectAnimator.ofFloat(this.hideLayout, "alpha", new float[]{0.0F, 1.0F}).setDuration(1500L).start();
	      float baseX = this.screenWidth;
	      ObjectAnimator.ofFloat(this.playButton, "translationX", new float[]{0.0F, baseX + this.unitWidth * 3.0F / 14.0F}).setDuration(1500L).start();
	      ObjectAnimator.ofFloat(this.saveButton, "translationX", new float[]{0.0F, baseX + this.unitWidth * 13.0F / 10.0F}).setDuration(1500L).start();
	      ObjectAnimator.ofFloat(this.switchButton, "translationX", new float[]{0.0F, baseX + this.unitWidth * 12.0F / 5.0F}).setDuration(1500L).start();
	      if(!this.hasSavedRecord) {
	         (new ProgressStageTwoThread(this)).start();
	         (new ProgressResetThread(this)).start();
	      }

	      if(this.hasSavedRecord) {
	         (new ProgressStageThreeThread(this)).start();
	         (new DelayedResetThread(this)).start();
	      }

	   }

	   /**
	    * Reverses animateRecordLayout over 1 s from the same end offsets, so the three buttons
	    * return to translation 0.
	    */
	   final void animateLayoutBack() {
	      float baseX = this.screenWidth;
	      ObjectAnimator.ofFloat(this.playButton, "translationX", new float[]{baseX + this.unitWidth * 3.0F / 14.0F, 0.0F}).setDuration(1000L).start();
	      ObjectAnimator.ofFloat(this.saveButton, "translationX", new float[]{baseX + this.unitWidth * 13.0F / 10.0F, 0.0F}).setDuration(1000L).start();
	      ObjectAnimator.ofFloat(this.switchButton, "translationX", new float[]{baseX + this.unitWidth * 12.0F / 5.0F, 0.0F}).setDuration(1000L).start();
	   }

	   /**
	    * Slides the publish row out from 1.0 with staggered durations of 2500, 2000, 1500 and 1000
	    * ms. With screenWidth 300 and unitWidth 140, openText ends at 280 and friendsText at
	    * 400.8. inviteSwitchButton uses switchButton's 12/5 fraction, so it lands where
	    * switchButton does.
	    */
	   final void animateSwitchIn() {
	      ObjectAnimator.ofFloat(this.hideLayout, "alpha", new float[]{0.0F, 1.0F}).setDuration(2000L).start();
	      float baseX = this.screenWidth;
	      ObjectAnimator.ofFloat(this.openText, "translationX", new float[]{1.0F, baseX - this.unitWidth * 1.0F / 7.0F}).setDuration(2500L).start();
	      ObjectAnimator.ofFloat(this.friendsText, "translationX", new float[]{1.0F, baseX + this.unitWidth * 18.0F / 25.0F}).setDuration(2000L).start();
	      ObjectAnimator.ofFloat(this.teacherText, "translationX", new float[]{1.0F, baseX + this.unitWidth * 19.0F / 12.0F}).setDuration(1500L).start();
	      ObjectAnimator.ofFloat(this.inviteSwitchButton, "translationX", new float[]{1.0F, baseX + this.unitWidth * 12.0F / 5.0F}).setDuration(1000L).start();
	      (new ProgressStageFourThread(this)).start();
	      (new LongProgressResetThread(this)).start();
	   }

	   /**
	    * Returns the four publish-row views to translation 0 over 1 s.
	    */
	   private void animateSwitchOut() {
	      float baseX = this.screenWidth;
	      ObjectAnimator.ofFloat(this.openText, "translationX", new float[]{baseX - this.unitWidth * 1.0F / 7.0F, 0.0F}).setDuration(1000L).start();
	      ObjectAnimator.ofFloat(this.friendsText, "translationX", new float[]{baseX + this.unitWidth * 18.0F / 25.0F, 0.0F}).setDuration(1000L).start();
	      ObjectAnimator.ofFloat(this.teacherText, "translationX", new float[]{baseX + this.unitWidth * 19.0F / 12.0F, 0.0F}).setDuration(1000L).start();
	      ObjectAnimator.ofFloat(this.inviteSwitchButton, "translationX", new float[]{baseX + this.unitWidth * 12.0F / 5.0F, 0.0F}).setDuration(1000L).start();
	   }

	   /**
	    * Each of the three players is stopped only if it is playing right now. When recorder.e()
	    * returns true, the recording is ended with the same steps as stopRecording, but without
	    * its view changes.
	    */
	   final void stopAllPlayback() {
	      if(this.recordPlayer != null && this.recordPlayer.isPlaying()) {
	         this.recordPlayer.stop();
	         this.recordPlayer = null;
	      }

	      if(this.player != null && this.player.isPlaying()) {
	         this.player.stop();
	         this.player.release();
	         this.player = null;
	      }

	      if(this.tempPlayer != null && this.tempPlayer.isPlaying()) {
	         this.tempPlayer.stop();
	         this.tempPlayer.release();
	         this.tempPlayer = null;
	      }

	      if(this.recorder.e() && this.recorder != null) {
	         this.mainHandler.removeCallbacks(this.recordTimer);
	         this.recorder.b();
	         this.enableButtonsUi();
	         this.tickCount = 0;
	         this.recordTask.cancel();
	      }

	   }

	   /**
	    * The count query runs on task_res keyed by both resid and mid, so each user stores a
	    * question at most once. A row is inserted from taskInfo only when the count is 0;
	    * otherwise an "already added" toast is shown. DownloadThread starts in every case,
	    * including after an exception.
	    */
	   private void addToOffline() {
		   this.isReady=true;
		   SQLiteDatabase database = this.openDatabase();

	      try {
	    	  Log.i("123", "123");
	    	  Cursor item;

	    	  item = database.rawQuery("select count(*) as num from task_res where resid = ? and mid = ?",
	    			  new String[]{String.valueOf(this.resId), String.valueOf(this.getMid())});
	    	  item.moveToNext();
	    	  // count(*) returns exactly one row, so moveToNext positions the cursor on it.
	    	  if(item.getInt(item.getColumnIndex("num")) == 0) {
	    		  this.showToast("正在添加到离线题库...");
	    		  Message message = new Message();
	    		  message.arg1 = 0;
	    		  this.hideProgressHandler.sendMessage(message);
	    		  ContentValues values = new ContentValues();
	    		  values.put("resid", this.resId);
	    		  // JSONObject.getString throws when a key is missing, which skips the insert and
	    		  // goes to the catch.
	    		  values.put("title", this.taskInfo.getString("title"));
	    		  values.put("addtitle", this.taskInfo.getString("addtitle"));
	    		  values.put("content", this.taskInfo.getString("org_content"));
	    		  values.put("tasktype", this.taskInfo.getString("tasktype"));
	    		  values.put("tasknum", this.taskInfo.getString("typeid"));
	    		  values.put("typename", this.taskInfo.getString("typename2"));
	    		  values.put("location", this.taskInfo.getString("location"));
	    		  values.put("answer", this.taskInfo.getString("org_answer"));
	    		  values.put("reading", this.taskInfo.getString("org_reading"));
	    		  values.put("listen_txt", this.taskInfo.getString("org_listen_txt"));
	    		  values.put("listen_audio", this.taskInfo.getString("listen_audio"));
	    		   Log.i("qpu111",this.taskInfo.getString("postedby") + "..." + "..." + totalSeconds);
	    		  values.put("postedby", this.taskInfo.getString("postedby"));
	    		  values.put("ideas", this.ideas);
	    		  values.put("maxsec", Integer.valueOf(totalSeconds));
	    		  // New offline rows are stored with status 0.
	    		  values.put("status", Integer.valueOf(0));
	    		  values.put("mid", this.getMid());
	    		  database.insert("task_res", (String)null, values);
	    		  
	    	  } else {
	    		  this.showToast("此题目已经添加到离线练习");
	    	  }

	    	  item.close();
	    	  database.close();
	      } catch (Exception e) {
	    	  Log.e("addToOffline", e.toString());
	      }

	      (new DownloadThread(this)).start();
	   }

	   /**
	    * The dialog is dismissed before it is shown, so repeated taps leave one loading dialog.
	    * rtype and contentId are stored in fields before the request, and AddFavorHandler receives
	    * the reply.
	    */
	   private void addFavorite() {
	      this.dismissLoadingDialog();
	      this.showLoadingDialog();
	      this.apiAction = "ielts_addfavor";
	      this.rtype = "task";
	      this.contentId = this.resId;
	      RequestParams request = this.buildRequest(this.apiAction);
	      request.put("rtype", this.rtype);
	      request.put("contentid", this.contentId);
	      RequestSender.send(request, new AddFavorHandler(this));
	   }

	   /**
	    * Same shape as addFavorite, but contentId is not updated; resId is sent directly.
	    */
	   private void deleteFavorite() {
	      this.dismissLoadingDialog();
	      this.showLoadingDialog();
	      this.apiAction = "ielts_deletefavor";
	      this.rtype = "task";
	      RequestParams request = this.buildRequest(this.apiAction);
	      request.put("rtype", this.rtype);
	      request.put("contentid", this.resId);
	      RequestSender.send(request, new DeleteFavorHandler(this));
	   }

	   /**
	    * op is "open" or "close", chosen in onClick from isOpen. The current recordId is sent, and
	    * OpenRecordingHandler receives the same op.
	    */
	   private void publishRecord(String op) {
	      this.dismissLoadingDialog();
	      this.showLoadingDialog();
	      this.apiAction = "ielts_publicrecord";
	      RequestParams request = this.buildRequest(this.apiAction);
	      request.put("recordid", this.recordId);
	      request.put("op", op);
	      RequestSender.send(request, new OpenRecordingHandler(this, op));
	   }

	/**
	 * Must run before bindClickListeners and before any other method that touches these views.
	 * fiveMode is read here because onCreate checks it right after.
	 */
	private void initViews() {
		this.fiveMode = this.getIntent().getBooleanExtra("five", false);
		this.titleBackButton = (ImageView) this.findViewById(R.id.title_leftback);
		this.titleSearchButton = (ImageView) this.findViewById(R.id.title_search);
		this.titleText = (TextView) this.findViewById(R.id.title_title);
		this.titleSearchButton.setImageResource(R.drawable.doquestion_righticon2x);
		this.titleText.setText("答题");
		this.whiteLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_white);
		this.subjectLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_subject);
		this.subjectText = (TextView) this.findViewById(R.id.detailsquestion_subject_text);
		this.selectLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_selectlayout);
		this.totalText = (TextView) this.findViewById(R.id.detailsquestion_total);
		this.hitTimesText = (TextView) this.findViewById(R.id.detailsquestion_hittimes);
		this.selectedQuestionImage = (ImageView) this.findViewById(R.id.detailsquestion_selectedquestion_image);
		this.labelText = (TextView) this.findViewById(R.id.detailsquestion_label);
		this.contentText = (TextView) this.findViewById(R.id.detailsquestion_content);
		this.passedText = (TextView) this.findViewById(R.id.detailsquestion_passed);
		this.mytestedText = (TextView) this.findViewById(R.id.detailsquestion_mytested);
		this.openRecordText = (TextView) this.findViewById(R.id.detailsquestion_openrecord);
		this.lecturesText = (TextView) this.findViewById(R.id.detailsquestion_lectures);
		this.part3Layout = (RelativeLayout) this.findViewById(R.id.detailsquestion_part3);
		this.myTestedLayout = (LinearLayout) this.findViewById(R.id.detailsquestion_mytested_layout);
		this.myTestedList = (LinearLayout) this.findViewById(R.id.detailsquestion_mytested_list);
		this.translateLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_translatelayout);
		this.hideLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_hidelayout);
		this.bottomLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_bottomlayout);
		this.popButton = (ImageView) this.findViewById(R.id.detailsquestion_pop);
		this.recordButton = (ImageView) this.findViewById(R.id.detailsquestion_record);
		this.roundProgressBar = (RoundProgressBar1) findViewById(R.id.detailsquestion_roundProgressBar1);
		this.playButton = (ImageView) this.findViewById(R.id.detailsquestion_play);
		this.saveButton = (ImageView) this.findViewById(R.id.detailsquestion_save);
		this.switchButton = (ImageView) this.findViewById(R.id.detailsquestion_switch);
		this.answerStyleLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_answerstyle);
		this.answerStyleExitButton = (ImageView) this.findViewById(R.id.detailsquestion_answerstyle_exit);
		this.answerStyleList = (LinearLayout) this.findViewById(R.id.detailsquestion_answerstyle_list);
		this.answerStyleOkButton = (Button) this.findViewById(R.id.detailsquestion_answerstyle_ok);
		this.recordPlayButton = (ImageView) this.findViewById(R.id.detailsquestion_record_play);
		this.inviteSwitchButton = (ImageView) this.findViewById(R.id.detailsquestion_invate_switch);
		this.openText = (TextView) this.findViewById(R.id.detailsquestion_open);
		this.friendsText = (TextView) this.findViewById(R.id.detailsquestion_friends);
		this.teacherText = (TextView) this.findViewById(R.id.detailsquestion_teacher);
		this.toastLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_toast);
		this.toastExitButton = (ImageView) this.findViewById(R.id.acyionalert_toast_exit);
		this.toastImage = (ImageView) this.findViewById(R.id.acyionalert_toast_image);
		this.toastText = (TextView) this.findViewById(R.id.acyionalert_toast_text);
		this.lastQuestionButton = (ImageView) this.findViewById(R.id.detailsquestion_lastquestion);
		this.nextQuestionButton = (ImageView) this.findViewById(R.id.detailsquestion_nextquestion);
		this.selectedQuestionLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_selectedquestion);
		this.selectedQuestionText = (TextView) this.findViewById(R.id.detailsquestion_selectedquestion_text);
		this.moreLayout = (RelativeLayout) this.findViewById(R.id.detailsquestion_more);
		this.shareLayoutButton = (RelativeLayout) this.findViewById(R.id.detailsquestion_share);
		this.collectionLayout = (LinearLayout) this.findViewById(R.id.detailsquestion_collection);
		this.collectionIcon = (ImageView) this.findViewById(R.id.detailsquestion_collection_icon);
		this.collectionText = (TextView) this.findViewById(R.id.detailsquestion_collection_text);
		this.offlineDownLayout = (LinearLayout) this.findViewById(R.id. detailsquestion_offlinedown);
		this.discussionLayout = (LinearLayout) this.findViewById(R.id.detailsquestion_discussion);
		this.backHomeLayout = (LinearLayout) this.findViewById(R.id.detailsquestion_backhome);
		this.shareLayout = (RelativeLayout) this.findViewById(R.id. detailsquestion_sharelayout);
	}

	/**
	 * Every listener is this activity, so all taps reach onClick and are split by view id.
	 */
	private void bindClickListeners() {
		this.titleBackButton.setOnClickListener(this);
		this.titleSearchButton.setOnClickListener(this);
		this.subjectLayout.setOnClickListener(this);
		this.subjectText.setOnClickListener(this);
		this.labelText.setOnClickListener(this);
		this.mytestedText.setOnClickListener(this);
		this.openRecordText.setOnClickListener(this);
		this.lecturesText.setOnClickListener(this);
		this.recordButton.setOnClickListener(this);
		this.roundProgressBar.setOnClickListener(this);
		this.playButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		this.switchButton.setOnClickListener(this);
		this.inviteSwitchButton.setOnClickListener(this);
		this.recordPlayButton.setOnClickListener(this);
		this.answerStyleExitButton.setOnClickListener(this);
		this.answerStyleOkButton.setOnClickListener(this);
		this.openText.setOnClickListener(this);
		this.friendsText.setOnClickListener(this);
		this.teacherText.setOnClickListener(this);
		this.toastExitButton.setOnClickListener(this);
		this.lastQuestionButton.setOnClickListener(this);
		this.nextQuestionButton.setOnClickListener(this);
		this.selectedQuestionLayout.setOnClickListener(this);
		this.moreLayout.setOnClickListener(this);
		this.shareLayoutButton.setOnClickListener(this);
		this.collectionLayout.setOnClickListener(this);
		this.offlineDownLayout.setOnClickListener(this);
		this.discussionLayout.setOnClickListener(this);
		this.backHomeLayout.setOnClickListener(this);
		this.part3Layout.setOnClickListener(this);
	}

	/**
	 * Runs from onCreate and after each list move. The token on MyApplication is set to resId
	 * before the request is built, and QuestionInfoHandler fills the screen from the reply.
	 */
	private void loadQuestionDetail() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		this.apiAction = "ielts_taskinfo";
		// The question shown is the one MyPassedActivity reports as tested.
		((MyApplication)this.getApplication()).setToken(resId);
		RequestParams request = this.buildRequest(this.apiAction);
		request.put("ignoretested", this.ignoreTested);
		request.put("resid", this.resId);
		request.put("keyword", this.keyword);
		Log.i("ignoretested", this.ignoreTested + "..." + this.resId + "..." + this.keyword);
	    RequestSender.send(request, new QuestionInfoHandler(this));
	}

	/**
	 * If the file cannot be opened, the error is logged and the request is still sent without
	 * audio. The buttons stay locked until SaveRecordHandler responds.
	 */
	private void saveRecord() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		this.apiAction = "ielts_saverec";
		// For example, with totalSeconds 90 and elapsedSeconds 30, sec = 60.
		this.savedSeconds = totalSeconds - this.elapsedSeconds;
		File recordFile = new File(recordPath);
		Log.i("recFile", recordPath);
	    RequestParams request = this.buildRequest(this.apiAction);
	    request.put("resid", this.resId);
	    request.put("answermodenum", answerModeNum);

	    try {
	    	request.put("audio", recordFile);
	    } catch (FileNotFoundException e) {
	    	Log.i("FileNotFoundException", "can not open");
	    }

	    request.put("sec", Integer.valueOf(this.savedSeconds));
	    Log.i("sec", this.savedSeconds + "秒");
	    this.disableButtonsUi();
	    this.showToast("正在保存....");
	    RequestSender.send(request, new SaveRecordHandler(this));
	}

	/**
	 * Sends the same taskinfo request as loadQuestionDetail, but without setting the token, and
	 * the reply goes to MyTestsHandler. onActivityResult calls it after clearing myTestedList.
	 */
	final void loadTaskInfo() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		this.apiAction = "ielts_taskinfo";
		RequestParams request = this.buildRequest(this.apiAction);
		request.put("ignoretested", this.ignoreTested);
		request.put("resid", this.resId);
		request.put("keyword", this.keyword);
		RequestSender.send(request, new MyTestsHandler(this));
	}

	/**
	 * The ring counts from totalSeconds. For the text size, scaledDensity 2 gives 2 × 40 = 80,
	 * then 80 × 10 / 18 ≈ 44.4, which is passed as SP and so scaled again by the system.
	 */
	private void setupRoundProgress() {
		this.roundProgressBar.setMax(totalSeconds);
		this.roundProgressBar.setText(totalSeconds);
		this.roundProgressBar.setCricleColor(Color.parseColor("#838589"));
		this.roundProgressBar.setCricleProgressColor(Color.RED);
		this.roundProgressBar.setTextColor(Color.WHITE);
		float textSize = getResources().getDisplayMetrics().scaledDensity * 40.0F;
		textSize = textSize * 10.0F / 18.0F;
		this.roundProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		this.roundProgressBar.setRoundWidth(10.0F);
		this.roundProgressBar.setProgressWidth(4.0F);
	}

	/**
	 * Request codes: 1 comes from the my-tests screen and from login started by the favorite or
	 * offline items, and reloads the info; 2 is login from the record button and broadcasts
	 * "loginsuccess"; 50 is MyPassedActivity; 100 is the invite-friends screen. Each branch acts
	 * only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("result", "start.....");
	    if(requestCode == 1 && resultCode == RESULT_OK) {
	    	this.myTestedList.removeAllViews();
			this.loadTaskInfo();
	    }

	    if(requestCode == 2 && resultCode == RESULT_OK) {
	    	Intent loginIntent = new Intent();
	    	loginIntent.setAction("loginsuccess");
	    	this.sendBroadcast(loginIntent);
	    }

	    Log.i("arg1", resultCode + "");
	    if(requestCode == 50 && resultCode == RESULT_OK) {
	    	// For example, passedCount "7" displays 8 as the hit count, with selfHitTimes in the
	    	// parentheses.
	    	int hitCount = Integer.parseInt(passedCount) + 1;
	    	this.hitTimesText.setText("考频:" + hitCount + "次(自" + selfHitTimes + ")");
	    	this.labelText.setVisibility(View.GONE);
	    	this.passedText.setVisibility(View.VISIBLE);
	    }

	    if(requestCode == 100 && resultCode == RESULT_OK) {
	    	this.friendsText.setText("邀请好友");
	    }

	}

	@Override
	public void onClick(View v) {
		// One fresh Intent per tap; only the branches that launch an activity fill it in.
		Intent intent = new Intent();
		switch(v.getId()) {
		// Toggles between the two id lists and restarts at index 0. From listResIds mode it
		// switches to untestedResIds and sets showingTested to true, and the reverse.
		case R.id.detailsquestion_selectedquestion:
			this.position = 0;
			if(showingTested) {
				questionCount = listResIds.size();
				showingTested = false;
				resId = (String) listResIds.get(position);
				selectedQuestionImage.setImageResource(R.drawable.selectquestion2x);
			} else {
				questionCount = untestedResIds.size();
				showingTested = true;
				resId = (String) untestedResIds.get(position); 
				selectedQuestionImage.setImageResource(R.drawable.selectquestion_tested2x);
			}
			Log.i("allnum", questionCount + "");
			loadQuestionDetail();
			break;
		// Previous and next step position by one in the list chosen by showingTested, then reload
		// the question.
		case R.id.detailsquestion_lastquestion:
			position--;
			if(showingTested) {
				resId = (String) untestedResIds.get(this.position);
			} else {
				resId = (String) this.listResIds.get(this.position);
			}
			loadQuestionDetail();
			break;
		case R.id.detailsquestion_nextquestion:
			position++;
			if(showingTested) {
				resId = (String) untestedResIds.get(this.position);
			} else {
				resId = (String) this.listResIds.get(this.position);
			}
			loadQuestionDetail();
			break;
		case R.id.title_leftback:
			finish();
			break;
		// The title's right icon toggles the more menu, and moreVisible tracks its state.
		case R.id.title_search:
			if(moreVisible) {
				moreLayout.setVisibility(View.GONE);
				moreVisible = false;
			} else {
				moreLayout.setVisibility(View.VISIBLE);
				moreVisible = true;
			}
			break;
		case R.id.detailsquestion_subject_text:
			intent.setClass(this, SubjectanalysisActivity.class);
			intent.putExtra("tasktypefullname", taskTypeFullName);
			intent.putExtra("tasktypeid", taskTypeId);
			startActivity(intent);
			break;
		case R.id.detailsquestion_label:
			intent.setClass(getApplication(), MyPassedActivity.class);
			startActivityForResult(intent, 50);
			break;
		case R.id.detailsquestion_mytested:
			intent.setClass(getApplication(), Question_MytestedActivity.class);
		 	intent.putExtra("resid", resId);
			intent.putExtra("tasktype", taskType);
			intent.putExtra("tasknum", taskNum);
			startActivityForResult(intent, 1);
			break;
		case R.id.detailsquestion_openrecord:
			intent.setClass(getApplication(), OpenRecords.class);
			intent.putExtra("resid", resId);
			intent.putExtra("tasktype", taskType);
			intent.putExtra("tasknum", taskNum);
			intent.putExtra("has_relation", hasRelation);
			startActivity(intent);
			break;
		case R.id.detailsquestion_lectures:
			intent.setClass(getApplication(), LecturesActivity.class);
			intent.putExtra("resid", resId);
		    intent.putExtra("restype", "1");
		    startActivity(intent);
		    break;
		 case R.id.detailsquestion_part3:
		 	intent.setClass(getApplication(), Part3Activity.class);
			intent.putExtra("resid", resId);
		    intent.putExtra("keyword", keyword);
		    startActivity(intent);
		    break;
		 case R.id.acyionalert_toast_exit:
			this.toastLayout.setVisibility(View.GONE);
			break;
		case R.id.detailsquestion_open:
			if(isOpen) {
				this.publishRecord("close");
			} else {
				this.publishRecord("open");
			}
			break;
		 case R.id.detailsquestion_friends:
		 	intent.setClass(this.getApplication(), InvateFriendsActivity.class);
			intent.putExtra("recordid", recordId);
			startActivityForResult(intent, 100);
			break;
		case R.id.detailsquestion_teacher:
			intent.setClass(this.getApplication(), InvateTeacherActivity.class);
			intent.putExtra("recordid", recordId);
			this.startActivity(intent);
			break;
		// Leaves the publish row: the record button replaces the record-play button, the publish
		// row slides back and the record row slides out again.
		case R.id.detailsquestion_invate_switch:
			recordPlayButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			recordButton.setImageResource(R.drawable.record2x);
			recordButton.setEnabled(true);
			roundProgressBar.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.play_black2x);
			playButton.setEnabled(true);
			this.animateSwitchOut();
			hideLayout.setVisibility(View.VISIBLE);
			this.animateRecordLayout();
			// Width is screenWidth + 3 × unitWidth; for example, 300 + 420 = 720. The top margin
			// with layoutHeight 1000 and screenHeight 900 is 500 - 300 = 200.
			RelativeLayout.LayoutParams inviteParams = new RelativeLayout.LayoutParams((int) (screenWidth + unitWidth * 12.0F / 4.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
			inviteParams.setMargins(40, (int) (layoutHeight / 2.0F - screenHeight / 3.0f), 0, 0);
			hideLayout.setLayoutParams(inviteParams);
			hideLayout.setPadding(0, 2, 0, 2);
			switchButton.setVisibility(View.VISIBLE);
			switchButton.setImageResource(R.drawable.qiehuan2x);
			switchButton.setEnabled(true);
			break;
		// A playing player is stopped, released and the row restored. An existing player that is
		// not playing is started again. With no player, startPlayback creates one. Switch is
		// grayed while sound plays.
		case R.id.detailsquestion_play:
			if(player != null) {
				if(player.isPlaying()) {
					player.stop();
					player.release();
					player = null;
					mainHandler.removeCallbacks(playTimer);
					tickCount = 0;
					playButton.setEnabled(true);
					recordButton.setEnabled(true);
					switchButton.setEnabled(true);
					if(hasSavedRecord) {
						saveButton.setEnabled(false);
						saveButton.setImageResource(R.drawable.save_gray2x);
					} else {
						saveButton.setEnabled(true);
						saveButton.setImageResource(R.drawable.save_black2x);
					}
					playButton.setImageResource(R.drawable.play_black2x);
					recordButton.setImageResource(R.drawable.record2x);
					switchButton.setImageResource(R.drawable.qiehuan2x);
				} else {
					player.start();
					switchButton.setEnabled(false);
					switchButton.setImageResource(R.drawable.qiehuan_gray2x);
				}
			} else {
				startPlayback();
				switchButton.setEnabled(false);
				switchButton.setImageResource(R.drawable.qiehuan_gray2x);
			}
		    // The completion listener is attached again after every press whenever a player
		    // exists.
		    if(player != null) {
		    	player.setOnCompletionListener(new QuestionPlaybackCompletionListener(this));
		    }
			break;
		case R.id.detailsquestion_save:
			// A nonzero answerModeFlag first shows the answer-style chooser. Its OK and exit
			// buttons both go on to saveRecord.
			if(Integer.parseInt(answerModeFlag) != 0) {
				answerStyleLayout.setVisibility(View.VISIBLE);
		    } else {
		    	answerStyleLayout.setVisibility(View.GONE);
		    	saveRecord();
		    }
			break;
		case R.id.detailsquestion_answerstyle_exit:
			answerStyleLayout.setVisibility(View.GONE);
			saveRecord();
			break;
		case R.id.detailsquestion_answerstyle_ok:
			answerStyleLayout.setVisibility(View.GONE);
			saveRecord();
			break;
		// Enters the publish row: the record button is replaced by the record-play button, the
		// record row slides back and the publish row slides out.
		case R.id.detailsquestion_switch:
			recordPlayButton.setVisibility(View.VISIBLE);
			recordPlayButton.setEnabled(true);
			recordButton.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.GONE);
			this.animateLayoutBack();
			this.animateSwitchIn();
			RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams((int) (screenWidth + unitWidth * 12.0F / 4.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
			switchParams.setMargins(40, (int) (layoutHeight / 2.0F - screenHeight / 3.0f), 0, 0);
			hideLayout.setLayoutParams(switchParams);
			hideLayout.setPadding(0, 2, 0, 2);
			break;
		// Tapping the ring stops the recording early. hideLayout is widened to screenWidth + 1.9 ×
		// unitWidth, switch is hidden, and a "do_record" analytics event carries totalSeconds -
		// elapsedSeconds as its value.
		case R.id.detailsquestion_roundProgressBar1:
			this.stopRecording();
			recordTask.cancel();
			recordButton.setVisibility(View.VISIBLE);
			roundProgressBar.setVisibility(View.GONE);
			hideLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams stopParams = new RelativeLayout.LayoutParams((int) (screenWidth + unitWidth * 1.9d), RelativeLayout.LayoutParams.WRAP_CONTENT);
			stopParams.setMargins(40, (int) (layoutHeight / 2.0F - screenHeight / 3.0f), 0, 0);
			hideLayout.setLayoutParams(stopParams);
			hideLayout.setPadding(0, 2, 0, 2);
			switchButton.setVisibility(View.GONE);
			Map eventValues = new HashMap();
			eventValues.put("resid", resId);
			MobclickAgent.onEventValue(this, "do_record", eventValues, totalSeconds - elapsedSeconds);
			break;
		case R.id.detailsquestion_record:
			// A mid of "0" means no user is logged in, so login is opened with request code 2
			// instead of recording.
			if(Integer.parseInt(this.getMid()) == 0) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 2);
				break;
			}
			stopAllPlayback();
			// Moves translateLayout so its left edge sits 15 px from the parent edge; for example,
			// left 200 gives translationX -185.
			if(firstTranslate) {
				float translateLeft = (float)translateLayout.getLeft();
				ObjectAnimator.ofFloat(translateLayout, "translationX", new float[]{0, -translateLeft + 15}).setDuration(1000L).start();
				firstTranslate = false;
			}
			playState = 0;
			maxSeconds = totalSeconds + 1;
			setupRoundProgress();
			// A 0×0 layout collapses hideLayout while recording.
			RelativeLayout.LayoutParams hiddenParams = new RelativeLayout.LayoutParams(0, 0);
			hideLayout.setLayoutParams(hiddenParams);
			recordButton.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.VISIBLE);
			recordTask = new ProgressTimerTask(this);
			// The task is scheduled on timer with no delay and then every 1000 ms, alongside the
			// recorder start and recordTimer.
			timer.schedule(recordTask, 0L, 1000L);
			startRecording();
			(new StartDelayThread(this)).start();
			(new ResetDelayThread(this)).start();
			break;
		// A player that exists but is not playing is left alone, apart from getting the completion
		// listener again.
		case R.id.detailsquestion_record_play:
			if(player != null) {
				if(player.isPlaying()) {
					stopPlayer();
					tickCount = 0;
					recordPlayButton.setImageResource(R.drawable.play_green_play);
					inviteSwitchButton.setEnabled(true);
					inviteSwitchButton.setImageResource(R.drawable.qiehuan2x);
				}
			} else {
				startPlayback();
				recordPlayButton.setImageResource(R.drawable.play_green_stop);
				inviteSwitchButton.setEnabled(false);
				inviteSwitchButton.setImageResource(R.drawable.qiehuan_gray2x);
			}
			if(player != null) {
				player.setOnCompletionListener(new ButtonPlaybackCompletionListener(this));
			}
			break;
		case R.id.detailsquestion_more:
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			break;
		case R.id.detailsquestion_share:
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			OnekeyShare share = new OnekeyShare();
			// Adds a custom share target ahead of the standard OnekeyShare dialog;
			// InviteFriendsClickListener2 handles its taps.
			share.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.share_yiou), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), "亦鸥好友", new InviteFriendsClickListener2(this));
			this.showShareDialog(share, this.shareTitle, this.shareContent, this.shareImageUrl, this.shareUrl);
			break;
		case R.id.detailsquestion_collection:
			// Without a login, the favorite item opens login with request code 1, so a successful
			// login reloads the question info.
			if(this.getMid().equals("0")) {
				intent.setClass(getApplication(), LoginActivity.class);
				startActivityForResult(intent, 1);
				break;
			}
			if(isCollected) {
				this.deleteFavorite();
			} else {
				this.addFavorite();
			}
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			break;
		case R.id.detailsquestion_offlinedown:
			// Offline saving also requires a login and reuses request code 1.
			if(this.getMid().equals("0")) {
				intent.setClass(getApplication(), LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				this.addToOffline();
			}
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			break;
		case R.id.detailsquestion_discussion:
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			intent.setClass(getApplication(), ToDiscussionActivity.class);
			intent.putExtra("resid", resId);
			this.startActivity(intent);
			break;
		case R.id.detailsquestion_backhome:
			moreLayout.setVisibility(View.GONE);
			moreVisible = false;
			this.stopAllPlayback();
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing home screen above the back stack, and
			// finish() removes this screen as well.
			intent.setClass(getApplication(), HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The view setup order is fixed: layout, initViews, then bindClickListeners. The info request
	 * is sent before timer, recordPath and recorder are created; those are ready before any tap
	 * can reach onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_detailsquestion);
		this.initViews();
		this.bindClickListeners();
		this.apiAction = "ielts_taskinfo";
		// A single question opened directly, or by a link's mapid: no list navigation
		if(fiveMode || this.getIntent().hasExtra("mapid")) {
			// When both extras are present, mapid wins over resid.
			this.resId = this.getIntent().hasExtra("mapid") ? this.getIntent().getStringExtra("mapid") : this.getIntent().getStringExtra("resid");
			this.subjectLayout.setVisibility(View.GONE);
			this.selectLayout.setVisibility(View.GONE);
			this.totalText.setVisibility(View.GONE);
		} else {
			this.listResIds = this.getIntent().getStringArrayListExtra("list_resid");
			this.untestedResIds = this.getIntent().getStringArrayListExtra("list_untested_resid");
			Log.i("allnum", this.untestedResIds.size() + "");
			this.position = this.getIntent().getIntExtra("position", 0);
			Log.i("position_details", this.position + "...");
			// The starting question comes from the "position" extra, which defaults to 0.
			this.resId = (String) this.listResIds.get(this.position);
			this.questionCount = this.listResIds.size();
			this.ignoreTested = "-1";
			this.keyword = this.getIntent().getStringExtra("keyword");
		}
		this.loadQuestionDetail();
		timer = new Timer();
		recordPath = this.getRecordPath() + "/Recording.mp3";
		// The recorder is built on recordPath, and RecordErrorHandler is passed to recorder.a.
		recorder = new MP3Recorder(recordPath, 8000);
		recorder.a(new RecordErrorHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume adds global layout listeners to the ring, the bottom layout and the play
		// button.
		this.roundProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonLayoutListener(this));
		this.bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener(this));
		this.playButton.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(this));
	}
}
