/*
 * Runs one speaking-practice question screen: it loads a task from the server, plays its listening
 * audio, records a timed spoken answer to a single mp3 path, plays that take back, uploads it, and
 * then publishes it or invites friends and teachers. Every server call follows one pattern: close
 * and reopen the loading dialog, store the action name in requestAction, build params with
 * buildRequest, and hand RequestSender a callback object that receives this activity. The
 * callback, handler, runnable, thread and listener classes all take this activity and read or
 * change its package-visible fields, so fields such as resId, maxSeconds, startSeconds, taskJson,
 * answerStatus, hasSaved and isFavorite are shared state that this class reads but never assigns.
 * Layout numbers such as leftOffset, unitWidth, screenHeight and offsetY are also never assigned
 * here, so they stay 0 unless other code sets them.
 */
package com.zalrilio.ieltsbox;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.kubility.demo.MP3Recorder;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundImageView;
import com.zalrilio.ielts.tools.RoundProgressBar1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.zalrilio.ielts.bean.Link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One onClick switch handles every tappable view registered in onCreate. Most other behaviour is
 * passed to helper classes built with this activity.
 */
public class DoQuestionActivity extends BaseActivity implements View.OnClickListener {
	ImageView        switchButton,inviteSwitchButton,playButton,saveButton,recordButton,listeningIcon,popImage,listeningPlayButton,recordPlayButton,toastImage,collectionIcon;
    private ImageView backButton,searchButton,answerStyleExitButton,originalExitButton,toastExitButton;
    MediaPlayer        playbackPlayer,answerPlayer,listeningPlayer;
    private MediaPlayer secondaryPlayer;
    TextView nameText, authorText,numberPersonText,readingContentText,lookOriginalText,listeningTimeText,questionText,highScoreText,ideaText,lectureText,openText,collectionText,originalText,hintText,toastText;
    private TextView titleText, friendsText,teacherText;
    LinearLayout answerStyleList,myRecordList;
    private LinearLayout collectionLayout,offlineDownLayout,discussionLayout,backHomeLayout;
    RelativeLayout   hideLayout,readingLayout,listeningLayout,myRecordLayout,bottomLayout,whiteLayout;
    private RelativeLayout moreRecordLayout,answerStyleLayout,moreLayout,headLayout,shareLayout,originalLayout,sharePanelLayout,translateLayout;
    RelativeLayout   toastLayout;
    private Button answerStyleOkButton;
    /**
     * leftOffset and unitWidth set the animation targets and hideLayout widths; screenHeight and
     * offsetY set hideLayout's top margin.
     */
    float leftOffset, unitWidth, screenHeight, offsetY;
    private float density;
    RoundImageView   userAvatar1,userAvatar2,userAvatar3;
    /**
     * Starts true, so translateLayout slides left only on the first record press that reaches
     * recording; later presses skip that animation.
     */
    private boolean translateAnimPending = true;
    /**
     * Tracks whether moreLayout is visible. title_search flips it, and every menu action sets it
     * back to false.
     */
    private boolean moreMenuOpen;
    SeekBar          listeningSeekBar;
    RoundProgressBar1 recordProgressBar;
    private MP3Recorder mp3Recorder;
    private OnekeyShare shareKit;
    protected Handler stateHandler, networkHandler,syncHandler;
    Handler messageHandler;
	/**
	 * Set in onCreate to getRecordPath() plus "/Recording.mp3". Every take, playback and upload
	 * uses this one path, and because the field is static it is shared by all instances of the
	 * activity.
	 */
	private static String           recordingPath = null;
	/**
	 * answerModeNum starts as "-1" in onCreate and is sent with every saverec request; pageNum is
	 * sent as "page" when the user's records are listed.
	 */
	String           answerStatus,sourceName,answersText,recordId,recordNum,resId,mp3Url,ideasText,answerModeNum,requestAction,pageNum;
	private String   taskId,recordType,contentId;
	String 			 shareTitle,shareContent,shareUrl,shareImageUrl,titleLine;
	JSONObject       taskJson;
	Handler          uiHandler = new Handler();;
	/**
	 * elapsedSeconds goes back to 0 when recording or playback starts or stops. progressOffset and
	 * progressMax are set to 0 and maxSeconds+1 at each record press, e.g. maxSeconds 45 gives
	 * progressMax 46.
	 */
	int              elapsedSeconds,startSeconds,maxSeconds,progressOffset,progressMax;
	private int      recordSeconds;
	/**
	 * firstLoad makes loadListeningAudio show the loading dialog only on its first call.
	 * stopRequested is cleared when recording starts and set by markStopRequested.
	 */
	boolean          isPublic = false, hasSaved, isFavorite, stopRequested = false,firstLoad=true;
	List itemList = new ArrayList();
	// The last sharers of lastshare (QuestionLoadCallback): id recordid, name avatar, url mid.
	List<Link> shareList = new ArrayList<Link>();
	/**
	 * A single Timer created in onCreate. Each record press schedules a new ProgressTimerTask2 on
	 * it, and stopping cancels only that task, so the timer itself keeps serving later takes.
	 */
	private Timer progressTimer;
	TimerTask progressTask;
	Timer listeningTimer;
	/**
	 * These handlers and listeners are built when the fields are initialised and keep a reference
	 * to this activity. Any state they need must be set before they fire.
	 */
	Handler uploadHandler = new HideProgressHandler2(DoQuestionActivity.this);
	View.OnClickListener recordItemClickListener = new RecordItemClickListener2(DoQuestionActivity.this);
	View.OnClickListener answerStyleClickListener = new AnswerModeClickListener2(DoQuestionActivity.this);
	View.OnClickListener userImageClickListener = new UserImageClickListener(DoQuestionActivity.this);
	private Handler refreshHandler = new Handler();
	/**
	 * Must run after setContentView and before onCreate registers listeners, because every later
	 * method works on these view references. It also sets the title text and swaps the right title
	 * icon.
	 */
	private void bindViews(){
		backButton =(ImageView)this.findViewById(R.id.title_leftback);
		searchButton =(ImageView)this.findViewById(R.id.title_search);
		searchButton.setImageResource(R.drawable.doquestion_righticon2x);
		
		titleText=(TextView)findViewById(R.id.title_title);
		titleText.setText("答题");
		nameText=(TextView)findViewById(R.id.doquestion_name);
		authorText=(TextView)findViewById(R.id.doquestion_author);
		numberPersonText=(TextView)findViewById(R.id.doquestion_numberperson);
		readingContentText=(TextView)findViewById(R.id.doquestion_reading_content);
		lookOriginalText=(TextView)findViewById(R.id.doquestion_lookoriginal);
		listeningTimeText=(TextView)findViewById(R.id.listening_seekbar_time);
		questionText=(TextView)findViewById(R.id.doquestion_question);
		highScoreText=(TextView)findViewById(R.id.doquestion_highscore);
		ideaText=(TextView)findViewById(R.id.doquestion_idea);
		lectureText=(TextView)findViewById(R.id.doquestion_lecture);
		readingLayout=(RelativeLayout)findViewById(R.id.doquestion_readinglayout);
		listeningLayout=(RelativeLayout)findViewById(R.id.doquestion_listeninglayout);
		
		listeningPlayButton=(ImageView)findViewById(R.id.listening_play);
		listeningSeekBar=(SeekBar)findViewById(R.id.listening_seekbar);
		hideLayout=(RelativeLayout)findViewById(R.id.doquestion_hidelayout);
		translateLayout=(RelativeLayout)findViewById(R.id.doquestion_translatelayout);
		recordButton=(ImageView)findViewById(R.id.doquestion_record);
		recordProgressBar=(RoundProgressBar1)findViewById(R.id.doquestion_roundProgressBar1);
		
		
		playButton=(ImageView)findViewById(R.id.doquestion_play);
		saveButton=(ImageView)findViewById(R.id.doquestion_save);
		
		switchButton=(ImageView)findViewById(R.id.doquestion_switch);
		answerStyleLayout=(RelativeLayout)findViewById(R.id.doquestion_answerstyle);
		
		answerStyleExitButton=(ImageView)findViewById(R.id.doquestion_answerstyle_exit);
		answerStyleList=(LinearLayout)findViewById(R.id.doquestion_answerstyle_list);
		answerStyleOkButton=(Button)findViewById(R.id.doquestion_answerstyle_ok);
			
		inviteSwitchButton=(ImageView)findViewById(R.id.doquestion_invate_switch);
		
		openText=(TextView)findViewById(R.id.doquestion_open);
		friendsText=(TextView)findViewById(R.id.doquestion_friends);
		teacherText=(TextView)findViewById(R.id.doquestion_teacher);
		
		myRecordLayout=(RelativeLayout)findViewById(R.id.doquestion_myrecord);
		moreRecordLayout=(RelativeLayout)findViewById(R.id.doquestion_morerecord);
		myRecordList=(LinearLayout)findViewById(R.id.doquestion_myrecord_list);
		
		moreLayout=(RelativeLayout)findViewById(R.id.doquestion_more);
		shareLayout=(RelativeLayout)findViewById(R.id.doquestion_share);
		collectionLayout=(LinearLayout)findViewById(R.id.doquestion_collection);
		offlineDownLayout=(LinearLayout)findViewById(R.id.doquestion_offlinedown);
		discussionLayout=(LinearLayout)findViewById(R.id.doquestion_discussion);
		backHomeLayout=(LinearLayout)findViewById(R.id.doquestion_backhome);
		
		headLayout=(RelativeLayout)findViewById(R.id.doquestion_headlayout);
		
		recordPlayButton=(ImageView)findViewById(R.id.doquestion_record_play);
		
		collectionIcon=(ImageView)findViewById(R.id.doquestion_collection_icon);
		collectionText=(TextView)findViewById(R.id.doquestion_collection_text);
		originalLayout=(RelativeLayout)findViewById(R.id.doquestion_original);
		originalExitButton=(ImageView)findViewById(R.id.doquestion_original_exit);
		originalText=(TextView)findViewById(R.id.doquestion_original_text);
		whiteLayout=(RelativeLayout)findViewById(R.id.doquestion_white);
		bottomLayout=(RelativeLayout)findViewById(R.id.doquestion_bottomlayout);
		popImage=(ImageView)findViewById(R.id.doquestion_pop);
		userAvatar1=(RoundImageView)findViewById(R.id.doquestion_userimage1);
		userAvatar2=(RoundImageView)findViewById(R.id.doquestion_userimage2);
		userAvatar3=(RoundImageView)findViewById(R.id.doquestion_userimage3);

		sharePanelLayout=(RelativeLayout)findViewById(R.id.doquestion_sharelayout);
		toastLayout=(RelativeLayout)findViewById(R.id.doquestion_toast);
		toastExitButton=(ImageView)findViewById(R.id.acyionalert_toast_exit);
		toastImage=(ImageView)findViewById(R.id.acyionalert_toast_image);
		toastText=(TextView)findViewById(R.id.acyionalert_toast_text);
	}
    
	/**
	 * Requests the task details for the id that onCreate read from the "resid" intent extra.
	 * Dismissing the dialog before showing it keeps only one loading dialog on screen.
	 */
	private void loadTaskInfo(){
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		this.requestAction="taskinfo";
		RequestParams req=this.buildRequest(this.requestAction);
		req.put("resid",this.taskId);
		RequestSender.send(req,new QuestionLoadCallback(DoQuestionActivity.this)); 
	}
	/**
	 * Sets isReady to true before the request goes out. The loading dialog appears only on the
	 * first call, while firstLoad is still true; later replays load without it.
	 */
	private void loadListeningAudio(){
		isReady = true;
		this.dismissLoadingDialog();
		if(firstLoad){
			this.showLoadingDialog();
			firstLoad = false;
		}
		requestAction="gettasklistenmp3";
		RequestParams req=buildRequest(requestAction);
        req.put("resid", resId);
        RequestSender.send(req, new ListenMp3Callback(DoQuestionActivity.this));
		
	}
	/**
	 * Uploads the current take. The duration sent is maxSeconds minus startSeconds, e.g. 45 and 5
	 * send sec=40. If the file can't be opened, the exception is only logged and the request is
	 * still sent without the "audio" part.
	 */
	private void saveRecording(){
	 	this.dismissLoadingDialog();
	 	this.showLoadingDialog();
	   	requestAction="saverec";
	   	recordSeconds=maxSeconds-startSeconds;   	
		File recFile = new File(recordingPath);
		Log.i("recFile",recordingPath);		

		RequestParams req;
		req=buildRequest(requestAction);
		req.put("resid", resId);
		req.put("answermodenum", answerModeNum);
		try{
			req.put("audio", recFile);
		}catch(FileNotFoundException e){
			Log.i("FileNotFoundException","can not open");
		}
		req.put("sec", Integer.valueOf(recordSeconds));
		
		Log.i("sec",recordSeconds+"秒");
		
		// Greys out record, play and save before the request goes out. Restoring them is left to
		// the SaveRecordCallback side.
		disableRecordControls();
		showToast("正在保存....");
		RequestSender.send(req, new SaveRecordCallback(DoQuestionActivity.this));
	}
	/**
	 * Package-visible so other code can reload the list. onActivityResult calls it for request
	 * code 1 after clearing myRecordList, so rows are not duplicated.
	 */
	final void loadMyRecords(){
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		requestAction="mytestsoftask";
		RequestParams req;
		req=this.buildRequest(requestAction);
		req.put("resid", resId);
		req.put("page", pageNum);
		RequestSender.send(req, new MyTestListCallback(DoQuestionActivity.this));
	}
	/**
	 * Also records the content id in contentId and recordType. The collection click picks this or
	 * removeFavorite based on isFavorite.
	 */
	private void addFavorite(){
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		requestAction="addfavor";
		recordType="task";
		contentId=resId;
		RequestParams req=this.buildRequest(requestAction);
		req.put("rtype", recordType);
		req.put("contentid", contentId);
		RequestSender.send(req, new AddFavoriteCallback(DoQuestionActivity.this));
	}
	
	/**
	 * Sends resId directly as contentid and leaves contentId unchanged, unlike addFavorite.
	 */
	private void removeFavorite(){
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		requestAction="deletefavor";
		recordType="task";
		RequestParams req=this.buildRequest(requestAction);
		req.put("rtype", recordType);
		req.put("contentid", resId);
		RequestSender.send(req, new UnfavoriteCallback(DoQuestionActivity.this));
	}
	/**
	 * op is "open" or "close", chosen from isPublic in onClick. It is also passed to the callback,
	 * so the callback knows which change the server answered.
	 */
	private void setRecordPublic(String op){
		this.dismissLoadingDialog();
		this.showLoadingDialog();
    	requestAction="publicrecord";
    	RequestParams req;
		req=this.buildRequest(requestAction);
		req.put("recordid", recordId);
		req.put("op", op);
		RequestSender.send(req, new OpenRecordingCallback(DoQuestionActivity.this,op ));
	}
	/**
	 * Adds the loaded task to the local task_res table for the current mid, but only if no row
	 * with this resid and mid exists yet; otherwise it only shows a toast. Any exception, such as
	 * a taskJson key that getString can't find, is only logged, and OfflineSaveThread is started
	 * in every case.
	 */
	private void saveOffline(){
		isReady = true;
		SQLiteDatabase db = this.openDatabase();
		try{
			Log.i("123","123");
			Cursor c = db.rawQuery("select count(*) as num from task_res where resid = ? and mid=?",
					new String[]{String.valueOf(resId), String.valueOf(this.getMid())});
			// A count(*) query always returns exactly one row, so moving to the first row without
			// checking is enough to read "num".
			c.moveToNext();
			if(c.getInt(c.getColumnIndex("num"))==0){
				showToast("正在添加到离线题库...");
				Message msg = new Message();
				msg.arg1 = 0;
				// arg1 0 is what this code sends to uploadHandler before inserting; the handler
				// decides what that means.
				uploadHandler.sendMessage(msg);
				ContentValues cv = new ContentValues();
				cv.put("resid", resId);
				cv.put("title", taskJson.getString("title"));
				cv.put("addtitle", taskJson.getString("addtitle"));
				cv.put("content", taskJson.getString("org_content"));
				cv.put("tasktype", taskJson.getString("tasktype"));
				cv.put("tasknum", taskJson.getString("typeid"));
				cv.put("typename", taskJson.getString("typename2"));
				cv.put("location", taskJson.getString("location"));
				cv.put("answer", taskJson.getString("org_answer"));
				cv.put("reading", taskJson.getString("org_reading"));
				cv.put("listen_txt", taskJson.getString("org_listen_txt"));
				cv.put("listen_audio", taskJson.getString("listen_audio"));
				Log.i("qpu111",taskJson.getString("postedby")+"..."+ideasText+"..."+maxSeconds);
				cv.put("postedby", taskJson.getString("postedby"));
				cv.put("ideas", ideasText);
				cv.put("maxsec", maxSeconds);
				cv.put("status", 0);
				cv.put("mid", this.getMid());
				db.insert("task_res", null, cv);
			}
			else
				showToast("此题目已经添加到离线练习");
			c.close();
			db.close();
			
		}catch(Exception ex){
			Log.e("addToOffline",ex.toString());
		}
		new OfflineSaveThread(DoQuestionActivity.this).start();
	}
	/**
	 * A resultcode of -1 is Activity.RESULT_OK. Code 1 comes from login, from the record list and
	 * from the notes screen. Code 2 comes from login triggered by the record button. Code 100
	 * comes from the invite-friends screen. Code 20 is used by several launches but nothing here
	 * handles it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultcode,
			Intent intentdata) {
        super.onActivityResult(requestCode, resultcode, intentdata);
        if(requestCode==1&&resultcode==-1){
        	myRecordList.removeAllViews();
        	this.loadMyRecords();
        }
        if(requestCode==2 && resultcode==-1){
        	Intent intent3 = new Intent();
			// After a login started from the record button, a "loginsuccess" broadcast is sent so
			// any registered receivers can react.
			intent3.setAction("loginsuccess");
			sendBroadcast(intent3);
        }
        if(requestCode==100 && resultcode==-1){
        	friendsText.setText("邀请好友");
        }
	}

	/**
	 * Fades hideLayout in and slides play, save and switch right to leftOffset plus 3/14, 13/10
	 * and 12/5 of unitWidth. For example, leftOffset 0 and unitWidth 140 put them at 30, 182 and
	 * 336. The follow-up thread pair is chosen by hasSaved.
	 */
	private void slideButtonsOut(){
		ObjectAnimator.ofFloat(hideLayout,"alpha",new float[]{0f,1f}).setDuration(1500).start();
		float offset = leftOffset;

		ObjectAnimator.ofFloat(playButton,"translationX",new float[]{0,offset+unitWidth*3/14}).setDuration(1500).start();
		ObjectAnimator.ofFloat(saveButton,"translationX",new float[]{0,offset+unitWidth*13/10}).setDuration(1500).start();
		ObjectAnimator.ofFloat(switchButton,"translationX",new float[]{0,offset+unitWidth*12/5}).setDuration(1500).start();
		// The two ifs are exclusive, so exactly one pair of threads starts for each call.
		if(!hasSaved){
			new SlideOutThread(DoQuestionActivity.this).start();
			new SlideOutThreadAlt(DoQuestionActivity.this).start();
		}
		if(hasSaved){
			new SlideOutSavedThread(DoQuestionActivity.this).start();
			new SlideOutSavedThreadAlt(DoQuestionActivity.this).start();
		}
	}

	/**
	 * Slides the share controls out with staggered durations, 2500 ms down to 1000 ms, so they
	 * arrive at different times. openText ends left of leftOffset, e.g. -20 for unitWidth 140.
	 */
	final void slideSideButtonsIn(){
		ObjectAnimator.ofFloat(hideLayout,"alpha",new float[]{0f,1f}).setDuration(2000).start();
		float offset = leftOffset; 
		ObjectAnimator.ofFloat(openText,"translationX",new float[]{1f,offset-unitWidth*1/7}).setDuration(2500).start();
		ObjectAnimator.ofFloat(friendsText,"translationX",new float[]{1f,offset+unitWidth*18/25}).setDuration(2000).start();
		ObjectAnimator.ofFloat(teacherText,"translationX",new float[]{1f,offset+unitWidth*19/12}).setDuration(1500).start();

		ObjectAnimator.ofFloat(inviteSwitchButton,"translationX",new float[]{1f,offset+unitWidth*12/5}).setDuration(1000).start();
		new SlideSideInThread(DoQuestionActivity.this).start();
		new SlideSideInThreadAlt(DoQuestionActivity.this).start();
	}

	/**
	 * Returns the four share controls to 0 from the same targets slideSideButtonsIn used. If those
	 * targets change there, they must change here too, or the views jump at the start.
	 */
	private void slideSideButtonsBack(){
		float offset = leftOffset; 
		ObjectAnimator.ofFloat(openText,"translationX",new float[]{offset-unitWidth*1/7,0f}).setDuration(1000).start();
		ObjectAnimator.ofFloat(friendsText,"translationX",new float[]{offset+unitWidth*18/25,0f}).setDuration(1000).start();
		ObjectAnimator.ofFloat(teacherText,"translationX",new float[]{offset+unitWidth*19/12,0f}).setDuration(1000).start();
		ObjectAnimator.ofFloat(inviteSwitchButton,"translationX",new float[]{offset+unitWidth*12/5,0f}).setDuration(1000).start();

	}	



	/**
	 * Resets the stop flag and elapsed time, calls the recorder's a(), and schedules the first
	 * recordTick one second later. If anything throws, it is only logged and the playback controls
	 * are not reset.
	 */
	private void startRecording() {
		try {
			stopRequested = false;
			elapsedSeconds = 0;
			mp3Recorder.a();
			uiHandler.postDelayed(recordTick, 1000);
			resetPlaybackControls();
		} catch (Exception ex) {
			Log.e("mRecorder", "start:" + ex.toString());
		}
	}

	/**
	 * Clearing hasSaved means a new take must be saved again. The navigation texts and headLayout
	 * stay disabled until enableAllControls turns them back on.
	 */
	private void resetPlaybackControls() {
		hasSaved = false;
		playButton.setEnabled(false);
		saveButton.setEnabled(false);

		playButton.setImageResource(R.drawable.play_nopress2x);
		saveButton.setImageResource(R.drawable.save_gray2x);
		
		highScoreText.setEnabled(false);
		ideaText.setEnabled(false);
		lectureText.setEnabled(false);
		headLayout.setEnabled(false);
	}

	/**
	 * Play stays enabled while the take plays, with a stop icon, so the same button can stop it;
	 * record and save are locked.
	 */
	private void showPlayingControls() {
		saveButton.setEnabled(false);
		recordButton.setEnabled(false);
		playButton.setEnabled(true);
		recordButton.setImageResource(R.drawable.record_nopress2x);
		saveButton.setImageResource(R.drawable.save_gray2x);
		playButton.setImageResource(R.drawable.play_stop_black2x);
	}

	/**
	 * Also removes any pending recordTick, so the recording tick stops once controls are unlocked.
	 */
	private void enableAllControls() {
		recordButton.setEnabled(true);
		saveButton.setEnabled(true);
		playButton.setEnabled(true);
		uiHandler.removeCallbacks(recordTick);

		highScoreText.setEnabled(true);
		ideaText.setEnabled(true);
		lectureText.setEnabled(true);
		headLayout.setEnabled(true);

	}

	/**
	 * Used while an upload is pending. It disables and greys all three main buttons.
	 */
	private void disableRecordControls() {
		recordButton.setEnabled(false);
		playButton.setEnabled(false);
		saveButton.setEnabled(false);

		recordButton.setImageResource(R.drawable.record_nopress2x);
		playButton.setImageResource(R.drawable.play_gray2x);
		saveButton.setImageResource(R.drawable.save_gray2x);
	}

	/**
	 * The ring's maximum and its centre text both start at maxSeconds. The text size is
	 * scaledDensity*40*10/18, e.g. 2.0 gives about 44.4, passed with the SP unit.
	 */
	private void initRoundProgress(){
		recordProgressBar.setMax(maxSeconds);
		recordProgressBar.setText(maxSeconds);
		recordProgressBar.setCricleColor(Color.parseColor("#838589"));;//设置圆环的颜色
		recordProgressBar.setCricleProgressColor(Color.RED);//设置圆环进度的颜色
		recordProgressBar.setTextColor(Color.WHITE);//设置进度显示中间进度的颜色
		//设置中间文字显示字号大小	
		float scale = getResources().getDisplayMetrics().scaledDensity;
		float textSize = scale*40*10/18;
		recordProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		recordProgressBar.setRoundWidth(10);//设置圆环宽度
		recordProgressBar.setProgressWidth(4);
	}
	/**
	 * Save is enabled only when the current take has not been saved yet; record and play are
	 * always unlocked.
	 */
	final void restoreControls() {

		if (hasSaved) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}

		recordButton.setEnabled(true);
		playButton.setEnabled(true);
		recordButton.setImageResource(R.drawable.record2x);
		playButton.setImageResource(R.drawable.play_black2x);

	}

	/**
	 * When a recorder exists, it drops the pending tick, calls the recorder's b(), unlocks
	 * controls and cancels the progress task. It then always switches from the ring back to the
	 * record button and slides the play, save and switch buttons out.
	 */
	final void stopRecording() {
		if (mp3Recorder != null) {
			uiHandler.removeCallbacks(recordTick);
			mp3Recorder.b();
			enableAllControls();
			elapsedSeconds = 0;
			progressTask.cancel();

		}
        playButton.setImageResource(R.drawable.play_black2x);
		saveButton.setImageResource(R.drawable.save_black2x);
		recordButton.setVisibility(View.VISIBLE);
		recordProgressBar.setVisibility(View.GONE);
		hideLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(hideLayout,"alpha",new float[]{0,1f}).setDuration(2000).start();	
		this.slideButtonsOut();
	}

	/**
	 * Stops future recordTick runs and locks the record button without touching the recorder. Code
	 * outside this class calls it and reads stopRequested.
	 */
	final void markStopRequested() {
		stopRequested = true;
		recordButton.setEnabled(false);
		uiHandler.removeCallbacks(recordTick);
	}

	private Runnable recordTick = new RecordTickRunnable2(DoQuestionActivity.this);

	Runnable playTick = new PlayTickRunnable(DoQuestionActivity.this);

	/**
	 * Creates a new player on every call, prepares it synchronously from recordingPath and starts
	 * playTick after one second. An IOException is swallowed, so the ticker is not started.
	 */
	private void startPlayback() {
		playbackPlayer = new MediaPlayer();
		showPlayingControls();
		try {
			playbackPlayer.setDataSource(recordingPath);
			playbackPlayer.prepare();
            playbackPlayer.start();
    	    elapsedSeconds = 0;
			uiHandler.postDelayed(playTick, 1000);
		} catch (IOException ex) {
			; 
		}
	}

	/**
	 * Reverses slideButtonsOut, sending play, save and switch from the same targets back to 0 in
	 * 1000 ms.
	 */
	final void slideButtonsIn(){
		float offset = leftOffset;
		ObjectAnimator.ofFloat(playButton,"translationX",new float[]{offset+unitWidth*3/14,0}).setDuration(1000).start();
		ObjectAnimator.ofFloat(saveButton,"translationX",new float[]{offset+unitWidth*13/10,0}).setDuration(1000).start();
		ObjectAnimator.ofFloat(switchButton,"translationX",new float[]{offset+unitWidth*12/5,0}).setDuration(1000).start();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front and reused by whichever case starts another screen.
		Intent intent=new Intent();
		switch(v.getId()){
		// Builds a share sheet with an extra custom entry whose click runs InviteClickListener.
		// shareTitle, shareContent, shareImageUrl and shareUrl are never set in this class.
		case R.id.doquestion_share:
            this.moreLayout.setVisibility(View.GONE);
            moreMenuOpen = false;
            OnekeyShare oks = new OnekeyShare();
            Bitmap customerLogo = BitmapFactory.decodeResource(getResources(), R.drawable.share_yiou);
            Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            String label = "亦鸥好友";
            View.OnClickListener listener =new InviteClickListener(DoQuestionActivity.this);
            oks.setCustomerLogo(customerLogo, enableLogo, label, listener);
	        showShareDialog(oks, shareTitle, shareContent, shareImageUrl, shareUrl);
			break;
		case R.id.doquestion_collection:
			// A mid of "0" sends the user to login with request code 1. The break leaves the
			// more-menu open in that case.
			if(this.getMid().equals("0")){
				intent.setClass(getApplication(), LoginActivity.class);
				this.startActivityForResult(intent, 1);
				break;
			}
			if(this.isFavorite)
				removeFavorite();
			else
				addFavorite();
			this.moreLayout.setVisibility(View.GONE);
			moreMenuOpen = false;
			break;
		case R.id.doquestion_offlinedown:
			// Unlike the collection case, the menu is closed after the login redirect too.
			if(this.getMid().equals("0")){
				intent.setClass(getApplication(), LoginActivity.class);
				this.startActivityForResult(intent, 1);
			}
			else
				saveOffline();
			this.moreLayout.setVisibility(View.GONE);
			moreMenuOpen = false;
			break;
		case R.id.doquestion_discussion:
			this.moreLayout.setVisibility(View.GONE);
			moreMenuOpen = false;
			intent.setClass(getApplication(), ToDiscussionActivity.class);
			intent.putExtra("resid", resId);
			this.startActivity(intent);	
			break;
		case R.id.doquestion_backhome:
			this.moreLayout.setVisibility(View.GONE);
			moreMenuOpen = false;
			this.stopAllMedia();
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing home screen in the task and clears
			// screens above it; finish() also closes this one.
			intent.setClass(getApplication(), HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.title_leftback:
			this.stopAllMedia();
			finish();
			break;
		case R.id.doquestion_more:
			// Tapping the menu's own background closes the menu.
			this.moreLayout.setVisibility(View.GONE);
			moreMenuOpen = false;
			break;
		case R.id.title_search:
			if(moreMenuOpen){
				this.moreLayout.setVisibility(View.GONE);
				moreMenuOpen = false;
			}
			else{
				this.moreLayout.setVisibility(View.VISIBLE);
				moreMenuOpen = true;
			}
			break;
		case R.id.doquestion_lookoriginal:
			originalLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.listening_play:
			// clicks are ignored while a request is still loading
			if(!this.isReady){
				// Any answer audio that is playing is stopped and released first, so two players
				// don't sound at once. Record stays locked until the listening audio is stopped.
				if(answerPlayer!=null&&answerPlayer.isPlaying()){
					answerPlayer.stop();
					answerPlayer.release();
					answerPlayer=null;
					listeningIcon.setImageResource(R.drawable.playing2x);
				}
				recordButton.setEnabled(false);
				listeningPlayButton.setImageResource(R.drawable.listening_pause);
				loadListeningAudio();		
			}
			break;
		case R.id.doquestion_record_play:
			// Pressing while a take plays stops and releases it and unlocks the share switch. With
			// no player, it starts playback and locks the switch so the view can't change
			// mid-playback.
			if(playbackPlayer!=null){
				if(playbackPlayer.isPlaying()){
					playbackPlayer.stop();
					playbackPlayer.release();
					playbackPlayer = null;
					uiHandler.removeCallbacks(playTick);
					elapsedSeconds = 0;
					recordPlayButton.setImageResource(R.drawable.play_green_play);
					inviteSwitchButton.setEnabled(true);
					inviteSwitchButton.setImageResource(R.drawable.qiehuan2x);
				}
			}
			else{
				startPlayback();
				recordPlayButton.setImageResource(R.drawable.play_green_stop);

				inviteSwitchButton.setEnabled(false);
				inviteSwitchButton.setImageResource(R.drawable.qiehuan_gray2x);
			}
			// The completion listener is attached only when a player exists after the branch
			// above, that is, after playback was started.
			if(playbackPlayer != null){
				playbackPlayer.setOnCompletionListener(new PlaybackCompletionListener3(DoQuestionActivity.this));
			}
			break;
		case R.id.doquestion_headlayout:
			// The score, lecture, more-records and head entries run only when isReady is false.
			// They stop all media first, then open their screens with request codes 20 or 1.
			if(!isReady){
				this.stopAllMedia();
				intent.setClass(getApplication(), NewShareRecordActivity.class);
				intent.putExtra("resid", resId);
				intent.putExtra("num", recordNum);
				this.startActivityForResult(intent,20);
				isReady = false;
			}

			break;
		case R.id.doquestion_lecture:
			if(!this.isReady){
				this.stopAllMedia();
				intent.setClass(getApplication(), LecturesActivity.class);
				intent.putExtra("resid", resId);
				intent.putExtra("restype", "");
				this.startActivityForResult(intent, 20);
				isReady = false;
			}
			break;
		case R.id.doquestion_morerecord:
			if(!isReady){
				this.stopAllMedia();
				intent.setClass(getApplication(), MyNotesActivity.class);
				intent.putExtra("resid", resId);
				this.startActivityForResult(intent, 1);
				isReady = false;
			}
			break;

		case R.id.doquestion_original_exit:
			this.originalLayout.setVisibility(View.GONE);
			break;

		// Moves from the record view to the share view: the record button gives way to the
		// play-recording button, and the main buttons slide back while the share controls slide
		// out. hideLayout gets width leftOffset+unitWidth*12/4, e.g. 420 for unitWidth 140, and
		// top margin screenHeight/2-offsetY/3.
		case R.id.doquestion_switch:
			recordPlayButton.setVisibility(View.VISIBLE);
			recordPlayButton.setEnabled(true);
			recordButton.setVisibility(View.GONE);
			recordProgressBar.setVisibility(View.GONE);
			this.slideButtonsIn();
			this.slideSideButtonsIn();
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (leftOffset+unitWidth*12/4),RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(40, (int) (screenHeight/2-offsetY/3), 0, 0);
			hideLayout.setLayoutParams(params1);
			hideLayout.setPadding(0, 2, 0, 2);
			break;
		// The reverse of the switch case: it brings back the record button, slides the share
		// controls home and the main buttons out again, and gives hideLayout the same size as the
		// switch case.
		case R.id.doquestion_invate_switch:
			recordPlayButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			recordButton.setImageResource(R.drawable.record2x);
			recordButton.setEnabled(true);
			recordProgressBar.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.play_black2x);
			playButton.setEnabled(true);

			this.slideSideButtonsBack();
			hideLayout.setVisibility(View.VISIBLE);
			this.slideButtonsOut();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (leftOffset+unitWidth*12/4),RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(40, (int) (screenHeight/2-offsetY/3), 0, 0);
			hideLayout.setLayoutParams(params2);
			hideLayout.setPadding(0, 2, 0, 2);
			switchButton.setVisibility(View.VISIBLE);
			switchButton.setImageResource(R.drawable.qiehuan2x);
			switchButton.setEnabled(true);
			break;
		case R.id.doquestion_play:
			// There are three states. If the take is playing, it is stopped and released and the
			// controls are restored. If a player exists but isn't playing, it resumes. If there is
			// no player, startPlayback makes a new one. The switch is locked whenever playback
			// runs.
			if(playbackPlayer != null){
				if(playbackPlayer.isPlaying()){
					playbackPlayer.stop();
					playbackPlayer.release();
					playbackPlayer = null;
					uiHandler.removeCallbacks(playTick);
					elapsedSeconds = 0;
					playButton.setEnabled(true);
					recordButton.setEnabled(true);
					switchButton.setEnabled(true);
					// Save is re-enabled only for an unsaved take, so the same recording is not
					// uploaded twice.
					if(hasSaved){
						saveButton.setEnabled(false);
						saveButton.setImageResource(R.drawable.save_gray2x);
					}
					else{
						saveButton.setEnabled(true);
						saveButton.setImageResource(R.drawable.save_black2x);
					}
					playButton.setImageResource(R.drawable.play_black2x);
					recordButton.setImageResource(R.drawable.record2x);
					switchButton.setImageResource(R.drawable.qiehuan2x);
				}
				else{
					playbackPlayer.start();
					switchButton.setEnabled(false);
					switchButton.setImageResource(R.drawable.qiehuan_gray2x);
				}
			}
			else{
				startPlayback();
				switchButton.setEnabled(false);
				switchButton.setImageResource(R.drawable.qiehuan_gray2x);
			}
			if(playbackPlayer != null){
				playbackPlayer.setOnCompletionListener(new RecordCompletionListener(DoQuestionActivity.this));
			}
			break;
		// Closing the answer-mode chooser with the exit button still uploads, just like OK does.
		case R.id.doquestion_answerstyle_exit:
			this.answerStyleLayout.setVisibility(View.GONE);
			saveRecording();
			break;
		case R.id.doquestion_answerstyle_ok:
			this.answerStyleLayout.setVisibility(View.GONE);
			saveRecording();
			break;
		case R.id.doquestion_record:
			// parseInt on getMid() means a non-numeric id throws here. An id of 0 routes to login
			// with request code 2.
			int mid = Integer.parseInt(this.getMid());
			if(mid==0)
				startActivityForResult(new Intent(this, LoginActivity.class), 2);
			else{
				this.stopAllMedia();
				if(translateAnimPending){
					float left = translateLayout.getLeft();
					ObjectAnimator.ofFloat(translateLayout, "translationX", new float[]{0f,15-left}).setDuration(1000).start();
					translateAnimPending = false;
				}

				progressOffset = 0;
				// One more than maxSeconds, e.g. 60 becomes 61, so the timer task has a final step
				// past the limit.
				progressMax = maxSeconds+1;
				initRoundProgress();
				// 0x0 layout params hide hideLayout while recording without changing its
				// visibility. Later cases restore its size with new params.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);
				hideLayout.setLayoutParams(params);
				recordButton.setVisibility(View.GONE);
				recordProgressBar.setVisibility(View.VISIBLE);		
				progressTask = new ProgressTimerTask2(DoQuestionActivity.this);
				// The progress task runs at once and then every 1000 ms on progressTimer. It is
				// cancelled by stopRecording and stopAllMedia.
				progressTimer.schedule(progressTask, 0, 1000);
				this.startRecording();		
				new DelayedShowThread(DoQuestionActivity.this).start();
				new DelayedCompleteThread(DoQuestionActivity.this).start();

			}

			break;
		// Tapping the ring ends the take. Calling progressTask.cancel() again after stopRecording
		// is harmless, because TimerTask.cancel only returns false the second time.
		case R.id.doquestion_roundProgressBar1:
			stopRecording();
			progressTask.cancel();
			recordButton.setVisibility(View.VISIBLE);
			recordProgressBar.setVisibility(View.GONE);
			hideLayout.setVisibility(View.VISIBLE);
			// After recording, hideLayout is narrower, leftOffset+unitWidth*1.9 (266 for unitWidth
			// 140), and the switch button is hidden.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (leftOffset+unitWidth*1.9),RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(40, (int) (screenHeight/2-offsetY/3), 0, 0);
			hideLayout.setLayoutParams(params);
			hideLayout.setPadding(0, 2, 0, 2);
			switchButton.setVisibility(View.GONE);
			Map map=new HashMap();
			map.put("resid", resId);
			// Reports the take to analytics with the same duration value that saveRecording
			// uploads, maxSeconds minus startSeconds.
			MobclickAgent.onEventValue(this, "do_record", map, maxSeconds-startSeconds);
			break;
		case R.id.doquestion_open:
			// isPublic picks the opposite operation, so the tap toggles publication.
			if(isPublic){
				this.setRecordPublic("close");
			}
			else{
				this.setRecordPublic("open");
				break;		
			}
			break;
		case R.id.doquestion_friends:
			intent.setClass(getApplication(), InvateFriendsActivity.class);
			intent.putExtra("recordid", recordId);
			startActivityForResult(intent,100);
			break;
		case R.id.doquestion_teacher:
			intent.setClass(getApplication(), InvateTeacherActivity.class);
			intent.putExtra("recordid", recordId);
			startActivity(intent);
			break;
		case R.id.doquestion_save:
			// A non-zero answerStatus opens the answer-mode chooser, and the upload happens when
			// it closes; zero uploads straight away. parseInt throws if answerStatus is null or
			// non-numeric.
			int status = Integer.parseInt(this.answerStatus);
			
			if( status!=0){
				this.answerStyleLayout.setVisibility(View.VISIBLE);
			}
			else{
				this.answerStyleLayout.setVisibility(View.GONE);
				saveRecording();
			}
			break;
		case R.id.doquestion_highscore:
			if(!this.isReady){
				this.stopAllMedia();
				intent.setClass(getApplication(), RecommendActivity.class);
				intent.putExtra("resid",resId);
				this.startActivityForResult(intent, 20);
				isReady = false;
			}

			break;

		// Unlike the nearby entries, this one has no isReady check; it passes the ideas and
		// answers text to the next screen.
		case R.id.doquestion_idea:
			this.stopAllMedia();
			intent.setClass(getApplication(), IdeasActivity.class);
			intent.putExtra("ideas",ideasText);
			intent.putExtra("answers",answersText);
			this.startActivityForResult(intent, 20);

			break;

		}
	}
	Handler recorderUpdateHandler = new ProgressTimeHandler(DoQuestionActivity.this);

	/**
	 * requestWindowFeature must come before setContentView, and bindViews before the listener
	 * calls below. The taskinfo request goes out before the recorder and handlers are built, but
	 * callbacks reach this code only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doquestion);
		ShareSDK.initSDK(getApplication());
		this.shareKit=new OnekeyShare();
		this.shareKit.disableSSOWhenAuthorize();
		this.bindViews();
		density = getResources().getDisplayMetrics().density;//获取当前屏幕密度
		Log.i("d",new StringBuilder(String.valueOf(density)).toString());
		this.mid=this.getMid();
		this.sid=this.getSid();
		this.taskId=this.getIntent().getStringExtra("resid");
		this.loadTaskInfo();;
		hasSaved=false;
		answerModeNum = "-1";
		// The recorder gets this fixed path when it is built, so recordingPath must be complete
		// before MP3Recorder is created.
		recordingPath=this.getRecordPath();
		recordingPath+="/Recording.mp3";
		mp3Recorder=new MP3Recorder(recordingPath,8000);
		mp3Recorder.a(new RecordErrorHandler3(DoQuestionActivity.this));
		messageHandler=new PlaybackProgressHandler(DoQuestionActivity.this);
		progressTimer = new Timer();
		this.stateHandler = new ActionMessageHandler(DoQuestionActivity.this);
		this.networkHandler = new CompleteHandler(DoQuestionActivity.this);
		syncHandler = new AddResultHandler2(DoQuestionActivity.this);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		lookOriginalText.setOnClickListener(this);
		highScoreText.setOnClickListener(this);
		ideaText.setOnClickListener(this);
		lectureText.setOnClickListener(this);
		listeningPlayButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		recordProgressBar.setOnClickListener(this);
		playButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		inviteSwitchButton.setOnClickListener(this);
		answerStyleExitButton.setOnClickListener(this);
		answerStyleOkButton.setOnClickListener(this);
		openText.setOnClickListener(this);
		friendsText.setOnClickListener(this);
		teacherText.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		offlineDownLayout.setOnClickListener(this);
		discussionLayout.setOnClickListener(this);
		backHomeLayout.setOnClickListener(this);

		moreRecordLayout.setOnClickListener(this);

		headLayout.setOnClickListener(this);
		recordPlayButton.setOnClickListener(this);
		originalExitButton.setOnClickListener(this);
		toastExitButton.setOnClickListener(this);
		listeningSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(DoQuestionActivity.this));


	}
	
	/**
	 * Back stops every player and the recorder before finishing. Other keys return false without
	 * calling super, so this method does not consume them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.stopAllMedia();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Each player is stopped only if it is currently playing; paused players are left alone. The
	 * final block repeats stopRecording's recorder cleanup without touching the views.
	 */
	final void stopAllMedia() {
		if(listeningPlayer!=null && listeningPlayer.isPlaying()){
			listeningTimer.cancel();
			listeningPlayer.stop();
			listeningPlayer.release();
			listeningPlayer=null;
			listeningSeekBar.setProgress(0);
			listeningTimeText.setText("00:00");
			listeningPlayButton.setImageResource(R.drawable.listening_play2x);
			recordButton.setEnabled(true);
		}
		if(secondaryPlayer!=null && secondaryPlayer.isPlaying()){
			secondaryPlayer.stop();
			secondaryPlayer=null;
		}
		if(playbackPlayer!=null && playbackPlayer.isPlaying()){
			playbackPlayer.stop();
			playbackPlayer.release();
			playbackPlayer=null;
		}
		if(answerPlayer!=null&&answerPlayer.isPlaying()){
			answerPlayer.stop();
			answerPlayer.release();
			answerPlayer=null;
		}
		if (mp3Recorder.e() && mp3Recorder != null) {
			uiHandler.removeCallbacks(recordTick);
			mp3Recorder.b();
			enableAllControls();
			elapsedSeconds = 0;
			progressTask.cancel();
		}
	}
	/**
	 * Global layout listeners are registered on every resume. They receive this activity so they
	 * can work from measured sizes of the ring, bottom bar and play button.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		recordProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(DoQuestionActivity.this));
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener2(DoQuestionActivity.this));
		playButton.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener2(DoQuestionActivity.this));
	}
}
