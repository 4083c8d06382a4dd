/*
 * Shows a web page whose address comes from the launching Intent, with two fixed query parameters
 * added, and lets a logged-in user share it, report the topic named by the "topicid" extra, or
 * post a comment on it. The comment panel collects text, one audio recording and pictures. onClick
 * drives most of this by toggling panels and driving the recorder, a MediaPlayer and a one-second
 * Timer; the timer and timerTask fields are shared by recording and playback. Pictures go from the
 * camera or gallery to ImageViewActivity (request 6), then to a background load, savePhoto and
 * refreshPicViews. submitComment sends the collected fields as a signed multipart POST.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.kubility.demo.MP3Recorder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrilio.ielts.tools.ExamUtils;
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

public class DetailsEssenceActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView leftBackIcon;
	private ImageView searchIcon;
	private TextView titleText;
	
	WebView webView;
	private RelativeLayout shareBtn;
	private RelativeLayout shareLayout;
	private RelativeLayout zanLayout;
	private ImageView commendIcon;
	RelativeLayout commentLayout;
	private TextView exitText;
	private TextView sendText;
	RelativeLayout topRecLayout;
	private TextView recTimeText;
	private ImageView recCleanIcon;
	LinearLayout topPicLayout;
	private ImageView addIcon;
	RelativeLayout picLayout;
	LinearLayout recLayout;
	RelativeLayout recordingLayout;
	private TextView recNoText;
	private TextView recOkText;
	ImageView recordIcon; 
	ImageView recordOkIcon;
	ImageView playIcon;
	ImageView switch1Icon;
	ImageView switch2Icon;
	LinearLayout picButtonLayout;
	private RelativeLayout uploadLayout;
	private RelativeLayout uploadExitLayout;
	private RelativeLayout uploadLocationLayout;
	private RelativeLayout uploadPhotoLayout;
	private RelativeLayout recConfirmLayout;
	private LinearLayout recConfirmBar;
	private Button recCancelButton;
	private Button recOkButton;
	RelativeLayout reportLayout;
	private Button reportCancelButton;
	private Button reportOkButton;
	RoundProgressBar1 roundProgressBar;
	
	/**
	 * Page address with the fixed parameters added; showUrl holds the same string and is the link
	 * handed to the share dialog.
	 */
	String fullUrl;
	String shareTitle;
	private String shareContent;
	private Timer timer;
	private TimerTask timerTask;
	private String shareImageUrl;
	String showUrl;

	/**
	 * Set to false by startRecording and to true by markRecordStopped.
	 */
	boolean stopped=false;
	
	private String memberId;
	private String sessionId;
	private String randKey;
	private String hashKey;
	private String actionName;
	/**
	 * Array copy of photoFiles, rebuilt on every send tap before submitComment reads it.
	 */
	private File[] picFiles;
	
	//录制语音
	private String recordPath;
	/**
	 * Countdown start for a recording; reset to 120 on each record tap, which matches the progress
	 * bar maximum set in setupProgressBar.
	 */
	int recordSeconds;
	private MediaPlayer mediaPlayer;
	private MP3Recorder recorder;
	private boolean recordPaused;
	int progress;
	private String myUserId;
	private String topicId;
	File recordFile;
	/**
	 * Reset to 0 whenever a recording starts or is discarded. Playback uses it as the progress bar
	 * maximum, the confirm step formats it for the top strip, and startPlaying copies it into
	 * playedLength.
	 */
	int recordedLength;
	int playedLength;
	private String commentText;
	boolean hasComment;
	/**
	 * Chooses what the record entry opens: the re-record confirmation when true, the recorder
	 * panel when false.
	 */
	boolean hasRecording;
	EditText commentEdit;

	//拍照
	private File photoFile;
	Uri photoUri;
	Bitmap photoBitmap;
	boolean picSaving;
	/**
	 * photoFiles gets a File from savePhoto for each saved picture. picBitmaps sets the
	 * two-picture limit, feeds refreshPicViews (list index becomes the tile tag) and counts as an
	 * attachment on send.
	 */
	Bitmap cropBitmap;List photoFiles=new ArrayList(); List picBitmaps=new ArrayList();
	/**
	 * Posts recordTickTask and playTickTask; both are removed again in the stop paths and in
	 * onDestroy, so no tick outlives its session.
	 */
	Handler uiHandler=new Handler();
	/**
	 * Each handler and runnable below receives this activity in its constructor. savePhoto sends
	 * message 0 to photoSavedHandler after a picture is written.
	 */
	Handler photoHandler=new PhotoHandler(this);
	private Handler commentHandler=new SpeechTextHandler(this);
	private Runnable recordTickTask=new RecordTimeoutRunnable(this);
	Handler picHandler=new RecordProgressHandler(this);
	Handler sendHandler=new PlayProgressHandler(this);
	private Runnable playTickTask=new PlayTimerRunnable(this);
	private Handler photoSavedHandler=new ReadyFlagHandler(this);
	Handler recordHandler=new RefreshHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detailsessence);
		
		// Must run before the listener wiring below, because that code dereferences the fields
		// initViews assigns.
		initViews();
		
		// Member id at open time; the back button compares against it to tell whether the login
		// changed while this screen was up.
		myUserId = getMid();
		
		//接收url  加固定参数
		Intent i01 = getIntent();
		// The "url" extra is required: s is dereferenced below without a null check.
		String s = i01.getStringExtra("url");
		Log.i("url", s);
		shareContent=getIntent().getStringExtra("content");
		shareImageUrl=getIntent().getStringExtra("imageUrl");

		// A URL ending in "page?id=3" gets "&fromyeeaoobox=1&fromhash=" plus the session id. One
		// ending in "page" gets the same pair joined with "?" instead.
		if (s.contains("?")) {
			fullUrl = s+"&fromyeeaoobox=1&fromhash="+getSid();
		}else {
			fullUrl = s+"?fromyeeaoobox=1&fromhash="+getSid();
		}
		Log.i("showurl", fullUrl);
		
		showUrl=fullUrl;
		
		//加载url  webview的相关设置
		webView.loadUrl(fullUrl);
		 //启用javascript 
		webView.getSettings().setJavaScriptEnabled(true);  
		// The ActivityHolder methods become reachable from the page's JavaScript as the global
		// object "android".
		webView.addJavascriptInterface(new ActivityHolder(this), "android");
		webView.setWebViewClient(new DetailsWebViewClient(this));
		webView.setWebChromeClient(new DetailsWebChromeClient(this));
		
		//初始化点击事件
		leftBackIcon.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		commendIcon.setOnClickListener(this);
		exitText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		recLayout.setOnClickListener(this);
		recNoText.setOnClickListener(this);
		recOkText.setOnClickListener(this);
		picButtonLayout.setOnClickListener(this);
		uploadExitLayout.setOnClickListener(this);
		uploadLocationLayout.setOnClickListener(this);
		uploadPhotoLayout.setOnClickListener(this);
		recordIcon.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		recordOkIcon.setOnClickListener(this);
		switch1Icon.setOnClickListener(this);
		switch2Icon.setOnClickListener(this);
		recCleanIcon.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		roundProgressBar.setOnClickListener(this);
		recCancelButton.setOnClickListener(this);
		recOkButton.setOnClickListener(this);
		reportCancelButton.setOnClickListener(this);
		reportOkButton.setOnClickListener(this);
		
		//录音
		recordPath=getRecordPath()+"Recording.mp3";
		recorder = new MP3Recorder(recordPath,8000);
		recorder.a(new RecordCallback(this));

	}
	
	@Override  
    protected void onDestroy() {  
		// Teardown order: the Timer, pending ticks, then the player (released and nulled), then
		// the recorder when recorder.e() returns true, and last the WebView.
		if (timer != null) {
			timer.cancel();
		}
		uiHandler.removeCallbacks(recordTickTask);
		uiHandler.removeCallbacks(playTickTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (recorder != null && recorder.e()) {
			recorder.b();
		}
		webView.destroy();
		super.onDestroy();  
    }  
	
	void handleTick(int secondsLeft)
	{
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 4 comes from the camera branch of onClick, which set avatarUrl as the output file.
		// The picture is read back from that path and sent on to showImage.
		if (requestCode==4&&resultCode==Activity.RESULT_OK) {
			showImage(Uri.fromFile(new File(avatarUrl)));
			photoUri = Uri.fromFile(new File(avatarUrl));
		}
		// Code 5 comes from the gallery branch; the picked item's URI arrives in data.
		if (requestCode==5&&resultCode==Activity.RESULT_OK) {
			photoUri=data.getData();
			showImage(photoUri);
		}
		// Code 6 returns from ImageViewActivity. A placeholder tile is added at once;
		// BitmapLoadTask runs on a worker thread. The row is rebuilt from picBitmaps whenever
		// refreshPicViews next runs, because that method clears every tile first.
		if (requestCode == 6&&resultCode==Activity.RESULT_OK) {
			Log.i("crop", "crop....");
			RelativeLayout picItemLayout=(RelativeLayout) View.inflate(getApplication(), R.layout.item_fillpic, null);
			ImageView picImage=(ImageView) picItemLayout.findViewById(R.id.top_pic_image);
			picImage.setImageResource(R.drawable.tmpavatar);
			picImage.setBackgroundResource(R.drawable.pic_corners_bg);
			
			topPicLayout.addView(picItemLayout);
			new Thread(new BitmapLoadTask(this)).start();
		}
		
	}

	private void initViews() {
		leftBackIcon=(ImageView) findViewById(R.id.title_leftback);
		searchIcon=(ImageView) findViewById(R.id.title_search);
		titleText=(TextView) findViewById(R.id.title_title);
		titleText.setText("内容");
		searchIcon.setVisibility(View.GONE);
		webView=(WebView) findViewById(R.id.detailsessence_web);
		// The loading dialog opens before the page starts loading.
		showLoadingDialog();
		
		// topicId is read here rather than in onCreate; submitComment and reportDiscuss both send
		// it.
		topicId = getIntent().getStringExtra("topicid");

		shareBtn=(RelativeLayout) findViewById(R.id.detailsessence_share);
		shareLayout=(RelativeLayout) findViewById(R.id.detailsessence_sharelayout);
		zanLayout=(RelativeLayout) findViewById(R.id.detailsessence_zank);
		commendIcon=(ImageView) findViewById(R.id.detailsessence_commend);
		commentLayout=(RelativeLayout) findViewById(R.id.detailsessence_willcomment);
		exitText=(TextView) findViewById(R.id.detailsessence_exit);
		sendText=(TextView) findViewById(R.id.detailsessence_send);
		topRecLayout=(RelativeLayout) findViewById(R.id.detailsessence_top_rec);
		recTimeText=(TextView) findViewById(R.id.detailsessence_top_rec_time);
		recCleanIcon=(ImageView) findViewById(R.id.detailsessence_top_rec_clean);
		topPicLayout=(LinearLayout) findViewById(R.id.detailsessence_top_pic_layout);
		addIcon=(ImageView) findViewById(R.id.detailsessence_add);
		picLayout=(RelativeLayout) findViewById(R.id.detailsessence_piclayout);
		recLayout=(LinearLayout) findViewById(R.id.detailsessence_layout_rec);
		recordingLayout=(RelativeLayout) findViewById(R.id.detailsessence_comment_recording);
		recNoText=(TextView) findViewById(R.id.detailsessence_rec_no);
		recOkText=(TextView) findViewById(R.id.detailsessence_rec_ok);
		recordIcon=(ImageView) findViewById(R.id.detailsessence_comment_record);
		roundProgressBar=(RoundProgressBar1) findViewById(R.id.detailsessence_roundProgressBar1);
		playIcon=(ImageView) findViewById(R.id.detailsessence_comment_record_play);
		recordOkIcon=(ImageView) findViewById(R.id.detailsessence_comment_record_ok);
		switch1Icon=(ImageView) findViewById(R.id.detailsessence_comment_switch1);
		switch2Icon=(ImageView) findViewById(R.id.detailsessence_comment_switch2);
		picButtonLayout=(LinearLayout) findViewById(R.id.detailsessence_layout_pic);
		uploadLayout=(RelativeLayout) findViewById(R.id.detailsessence_upload);
		uploadExitLayout=(RelativeLayout) findViewById(R.id.detailsessence_upload_exit);
		uploadLocationLayout=(RelativeLayout) findViewById(R.id.detailsessence_upload_location);
		uploadPhotoLayout=(RelativeLayout) findViewById(R.id.detailsessence_upload_photo);
		recConfirmLayout=(RelativeLayout) findViewById(R.id.detailsessence_rec_topqueren);
		recCancelButton=(Button) findViewById(R.id.detailsessence_rec_topqueren_no);
		recOkButton=(Button) findViewById(R.id.detailsessence_rec_topqueren_ok);
		reportLayout=(RelativeLayout) findViewById(R.id.detailsessence_report);
		reportCancelButton=(Button) findViewById(R.id.detailsessence_report_no);
		reportOkButton=(Button) findViewById(R.id.detailsessence_report_ok);
		recConfirmBar=(LinearLayout) findViewById(R.id.detailsessence_rec_queren);
		commentEdit=(EditText) findViewById(R.id.detailsessence_comment_text);
		commentEdit.setHint("我也说一句");
		commentEdit.setOnClickListener(new CommentEditClickListener(this));

	}
	/**
	 * Sets the bar up as a 120-step countdown. Playback later overrides the maximum and the text.
	 */
	private void setupProgressBar() {
		roundProgressBar.setMax(120);        
		roundProgressBar.setText(120);
		roundProgressBar.setCricleColor(Color.parseColor("#838589")); 
		roundProgressBar.setCricleProgressColor(Color.RED);
		roundProgressBar.setTextColor(Color.WHITE);   
		
		// Text size is scaledDensity * 40 * 10 / 18, evaluated left to right in float and passed
		// as SP. For example, scaledDensity 2.0 gives 80, then 800, then about 44.4.
		float textSize=this.getResources().getDisplayMetrics().scaledDensity;
	    float scaleTextSize=textSize*40*10/18;
		
		roundProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleTextSize);
		roundProgressBar.setRoundWidth(10);
		roundProgressBar.setProgressWidth(4);
	}


	@Override
	public void onClick(View v)
	{
		// Shared by the branches that redirect to LoginActivity.
		Intent i = new Intent();
		switch (v.getId())//判断id
		{
		case R.id.title_leftback:
			
			// If the member id is unchanged since onCreate, the screen just closes. Otherwise it
			// broadcasts "loginsuccess" and "Refresh" (with who=true), then returns RESULT_OK with
			// login=false to the caller.
			if(getMid().equals(myUserId)){
				finish();
			}else{
				Intent loginIntent = new Intent();
				loginIntent.setAction("loginsuccess"); 
				sendBroadcast(loginIntent);
				Intent intentBc01 = new Intent();
				intentBc01.setAction("Refresh");
				intentBc01.putExtra("who", true);
				sendBroadcast(intentBc01);
				Intent intent = getIntent();
				intent.putExtra("login", false);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			
			break;
		case R.id.detailsessence_zank://打开举报框
			// A member id of "0" counts as logged out, so the user is sent to LoginActivity
			// instead of the report dialog.
			if(getMid().equals("0")) {
				i.setClass(DetailsEssenceActivity.this, LoginActivity.class);
				startActivity(i);
			}else {
				reportLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.detailsessence_share://分享
			// Adds a custom entry with its own two icons and InviteFriendsClickListener before the
			// shared dialog opens with the title, content, image and showUrl.
			OnekeyShare o=new OnekeyShare();
			o.setCustomerLogo(BitmapFactory.decodeResource(getResources(),
	                R.drawable.share_yiou),
	                BitmapFactory.decodeResource(getResources(),
	                R.drawable.ic_launcher), "晨星好友",
	                new InviteFriendsClickListener(DetailsEssenceActivity.this));
			showShareDialog(o, shareTitle, shareContent, shareImageUrl, showUrl);
			break;
		case R.id.detailsessence_commend://评论
			if(getMid().equals("0")) {
				i.setClass(DetailsEssenceActivity.this, LoginActivity.class);
				startActivity(i);
			}else {
				commentLayout.setVisibility(View.VISIBLE);
				showKeyboard();
			}
			
			break;
		case R.id.detailsessence_exit://评论退出
			// Returns the panel to its first-open state: record button enabled, stop button
			// disabled, text cleared, recording dropped. Pictures in photoFiles and picBitmaps are
			// kept.
			commentLayout.setVisibility(View.GONE);
			recLayout.setVisibility(View.GONE);
			picButtonLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			switch1Icon.setVisibility(View.GONE);
			switch2Icon.setVisibility(View.GONE);
			recordIcon.setVisibility(View.VISIBLE);
			recordOkIcon.setVisibility(View.VISIBLE);
			recordOkIcon.setImageResource(R.drawable.comment_stop_gray2x);
			recordIcon.setEnabled(true);
			recordOkIcon.setEnabled(false);
			recConfirmBar.setVisibility(View.GONE);
			recNoText.setTextColor(Color.parseColor("#674c5466"));
			recOkText.setTextColor(Color.parseColor("#674c5466"));
			recNoText.setEnabled(false);
			recOkText.setEnabled(false);
			commentEdit.setText("");
			hasComment=false;
			topRecLayout.setVisibility(View.GONE);
			hasRecording=false;
			recordFile=null;recordedLength=0;
			hideKeyboard(commentLayout);
			break;
		case R.id.detailsessence_send://evaluate comment发送
			// photoFiles is a raw List, so each element is cast back to File.
			picFiles=new File[photoFiles.size()];
			for (int i1 = 0; i1 < photoFiles.size(); i1++) {
				picFiles[i1]=(File) photoFiles.get(i1);
			}
			Log.i("image", photoFiles.size()+"");
			
			commentText=commentEdit.getText().toString().trim();
			// Text is trimmed first. Empty text is allowed only with a recording or a picture
			// attached; it is then replaced by a single space so a content field is still sent.
			// Example: blank text plus a recording sends content " " with the audio.
			if (commentText.length()==0) {
				if (recordFile==null&&picBitmaps.size()==0) {
					showToast("说点什么吧");
				}else {
					commentText=" ";
					submitComment();
				}
			}else {
				submitComment();
			}
			break;
		case R.id.detailsessence_top_rec_clean://评论录音删除
			
			// Only the reference is dropped; the file at recordPath stays on disk until a new
			// recording overwrites it.
			hasRecording=false;
			topRecLayout.setVisibility(View.GONE);
			recordFile=null;recordedLength=0;
			break;
		case R.id.detailsessence_add://评论添加图片
			hideKeyboard(commentLayout);
			// The hideKeyboard call above runs first, on the UI thread, before AddPhotoThread
			// starts.
			new AddPhotoThread(this).start();
			break;
		case R.id.detailsessence_layout_rec://评论录音
			if(hasRecording){
			recConfirmLayout.setVisibility(View.VISIBLE);
			}else{
				recordingLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.detailsessence_layout_pic://评论图片
			// The upload chooser opens only while fewer than two bitmaps are held; a third tap
			// shows the limit toast.
			if(picBitmaps.size()<2) {
			uploadLayout.setVisibility(View.VISIBLE);
			}else {
				showToast("每次只能上传2张图片");
			}
			break;
			
		case R.id.detailsessence_comment_record://录音
			Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			setupProgressBar();
			recordIcon.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.VISIBLE);
			roundProgressBar.setBackgroundResource(R.drawable.progress_bg2x);
			
			roundProgressBar.setCricleProgressColor(Color.RED);
			roundProgressBar.setEnabled(true);
			
		    // Resets the countdown, length and pause flag before startRecording, so each new
		    // recording begins at 120 with nothing paused.
		    progress=0;
		    recordSeconds=120;
		    recordedLength=0;
		    recordPaused=false;
			startRecording();
			break;
		case R.id.detailsessence_roundProgressBar1:   
			// Tapping the progress bar toggles pause. A resume builds a new Timer because a
			// cancelled java.util.Timer cannot schedule again.
			if(recordPaused){//恢复录音的话。 暂停播放
				recorder.d();
				setupProgressBar();
				timer=new Timer();
				timerTask=new RecordTimerTask(this);
				timer.schedule(timerTask, 0,1000);
				recordPaused=false;
			}else{//暂停录音的话。停止播放。
				recorder.c();
				timer.cancel();
				timerTask.cancel();
				recordPaused=true;      
			}
			
			// Pausing or resuming also ends any playback that is running.
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				stopPlaying();
			}
			
			break;
		case R.id.detailsessence_comment_record_play://将暂停  变为播放
			
			setupProgressBar();      
			// During playback the bar counts up from 0 to recordedLength instead of down from 120.
			roundProgressBar.setMax(recordedLength);        
			roundProgressBar.setText(0);
			roundProgressBar.setProgress(0);   
			
			
			playIcon.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.VISIBLE);
			roundProgressBar.setEnabled(true);
			
			roundProgressBar.setBackgroundResource(R.drawable.play_roundprogress_bg);
			roundProgressBar.setCricleColor(Color.parseColor("#f4f4f6")); 
			roundProgressBar.setCricleProgressColor(Color.parseColor("#A6ABB1"));

			startPlaying();
			
			if(mediaPlayer!=null){
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			}
			
			break;
		case R.id.detailsessence_comment_record_ok:  
			//停止录音
			if(recorder.e()){
				stopRecording();
			}
			//如果正在播放
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				stopPlaying();
			}
			
			break;
		case R.id.detailsessence_comment_switch1://切换到录音按钮
			// The two switch icons swap between the record button and the play button, each hiding
			// itself and showing the other.
			recordIcon.setEnabled(true);
			recordIcon.setVisibility(View.VISIBLE);
			
			playIcon.setEnabled(false);
			playIcon.setVisibility(View.GONE);
			switch1Icon.setVisibility(View.GONE);
			switch2Icon.setVisibility(View.VISIBLE);
			
			break;
		case R.id.detailsessence_comment_switch2://切换到播放按钮
			
			recordIcon.setEnabled(false);
			recordIcon.setVisibility(View.GONE);
			playIcon.setEnabled(true);
			playIcon.setVisibility(View.VISIBLE);
			switch1Icon.setVisibility(View.VISIBLE);
			switch2Icon.setVisibility(View.GONE);
			
			break;
		case R.id.detailsessence_rec_no://录音控制界面  取消按钮
			// Cancel on the recorder panel discards the take and restores the first-open button
			// state.
			hasRecording=false;
			recordingLayout.setVisibility(View.GONE);
			recordFile=null;recordedLength=0;
			playIcon.setVisibility(View.GONE);
			recordIcon.setVisibility(View.VISIBLE);
            recordIcon.setEnabled(true);
			recordOkIcon.setEnabled(true);
			switch1Icon.setVisibility(View.GONE);
			switch2Icon.setVisibility(View.GONE);
			recordOkIcon.setVisibility(View.VISIBLE);
			recordOkIcon.setImageResource(R.drawable.comment_stop_gray2x);
			recOkText.setTextColor(Color.parseColor("#674c5466"));
			recConfirmBar.setVisibility(View.GONE);
			recordPaused=false;
			
			break;
		case R.id.detailsessence_rec_ok://录音上传控制界面  确认按钮
			hasRecording=true;
			// Confirming points recordFile at the shared recordPath file; submitComment attaches
			// it when it is non-empty.
			recordFile=new File(recordPath);
			
			recordingLayout.setVisibility(View.GONE);
			// ExamUtils.formatDuration turns the length into the text shown on the top recording
			// strip.
			String recordingTime=ExamUtils.formatDuration(recordedLength);
			topRecLayout.setVisibility(View.VISIBLE);
			recTimeText.setText(recordingTime);
			
			topRecLayout.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			recordIcon.setVisibility(View.VISIBLE);
            recordIcon.setEnabled(true);
			recordOkIcon.setEnabled(true);
			switch1Icon.setVisibility(View.GONE);
			switch2Icon.setVisibility(View.GONE);
			recordOkIcon.setVisibility(View.VISIBLE);
			recordOkIcon.setImageResource(R.drawable.comment_stop_gray2x);
			recOkText.setTextColor(Color.parseColor("#674c5466"));
			recConfirmBar.setVisibility(View.GONE);
			recordPaused=false;
			
			break;
			
		case R.id.detailsessence_upload_exit://取消按钮
			uploadLayout.setVisibility(View.GONE);
			break;
		case R.id.detailsessence_upload_location://本地图片
			// Gallery pick limited to "image/jpeg"; the result comes back with code 5.
			Intent mediaIntent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mediaIntent.setType("image/jpeg");
			startActivityForResult(mediaIntent, 5);
			uploadLayout.setVisibility(View.GONE);
			
			break;
		case R.id.detailsessence_upload_photo://拍照  上传图片
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			DateFormat df01=new DateFormat();
			// File name is the current time in the pattern yyyyMMdd_hhmmss plus ".jpg". avatarUrl
			// keeps the path so the code-4 result can find the file.
			String fileString=df01.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
			avatarUrl=getNotesPath()+ File.separator+fileString;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarUrl)));
			startActivityForResult(intent, 4);
			uploadLayout.setVisibility(View.GONE);
			
			break;
			
		case R.id.detailsessence_rec_topqueren_no://重录语音   top  rec 取消
			// Keeps the existing recording and only closes the confirmation.
			recConfirmLayout.setVisibility(View.GONE);
			recordPaused=false;
			break;
		case R.id.detailsessence_rec_topqueren_ok:
			
			recConfirmLayout.setVisibility(View.GONE);
			// Discards the existing recording and reopens the recorder panel for a new take.
			recordFile=null;recordedLength=0;
			
			topRecLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.VISIBLE);
			
			recordPaused=false;
			
			break;
			
		case R.id.detailsessence_report_no://取消举报
			reportLayout.setVisibility(View.GONE);
			break;
		case R.id.detailsessence_report_ok://举报
			reportDiscuss();
			break;
		default:
			break;
		}

	}
	
	//提交评论
	private void submitComment(){
		dismissLoadingDialog();
		showLoadingDialog();
		actionName="addpost";
		memberId=getMid();
		sessionId=getSid();
		// The request is signed: a 32-character random key plus a hash from signParams over
		// action, member id, session id and that key.
		randKey=randomString(32);
		hashKey=signParams(actionName, memberId,sessionId, randKey);
		RequestParams params=new RequestParams();
		params.addBodyParameter("action", actionName);
		params.addBodyParameter("mid", memberId);
		params.addBodyParameter("sid", sessionId);
		params.addBodyParameter("randkey", randKey);
		params.addBodyParameter("hashkey", hashKey);
		params.addBodyParameter("ver", getPackageName());
		params.addBodyParameter("topicid", topicId);
		params.addBodyParameter("appsubjecttype", "1");
		// The push token is sent only when getJtoken returns non-null.
		if(getJtoken()!= null){
			params.addBodyParameter("iospushtoken", getJtoken());
		}
		if (commentText==null||commentText.length()==0) {
		}else {
			params.addBodyParameter("content", commentText);
		}
		// File.length() returns 0 for a missing file, so this skips both a missing and an empty
		// recording.
		if (recordFile==null||recordFile.length()==0) {	
		}else {
			
			params.addBodyParameter("audio", recordFile);
		}
		if (picFiles.length==0) {
		}else {
			// Field names keep the array index even when an earlier file is skipped. Example: if
			// file 0 is missing and file 1 is fine, only "imgdata[1]" is sent.
			for (int i = 0; i < picFiles.length; i++) {
				Log.i("image"+i, "图片大小："+picFiles[i].length());
				if (picFiles[i].exists()&&picFiles[i].length()>0) {
					params.addBodyParameter("imgdata["+i+"]", picFiles[i]);
				}else {
					System.out.println("文件不存在");
				}
			}
		}
		
		HttpUtils httpUtils=new HttpUtils();
		// The server reply is handled by CommentPostCallback.
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerUrls.API_URL, params, new CommentPostCallback(this));
	}

	/**
	 * Expects timer and timerTask to have been set by startRecording or by a resume; it leaves the
	 * views in the post-recording state.
	 */
	final void stopRecording()
	{
		if (recorder == null) {
		}else{
			
			uiHandler.removeCallbacks(recordTickTask);
			progress=0;
		
			recorder.b();
			
			resetRecordViews();
			timer.cancel();
			timerTask.cancel();
			
		}
			
	}

	//标记录音已停止，并取消录音计时
	final void markRecordStopped()
	{
		// Only disables the record button and the tick; stopping the recorder and the Timer is
		// left to stopRecording.
		stopped=true;
		recordIcon.setEnabled(false);
		uiHandler.removeCallbacks(recordTickTask);
	}

	/**
	 * Post-recording state: play and switch1 are shown, the record and stop buttons are hidden,
	 * and the cancel/confirm texts are enabled with the color used for the enabled state.
	 */
	private void resetRecordViews()
	{
		roundProgressBar.setVisibility(View.GONE);
		roundProgressBar.setEnabled(false);
		
		playIcon.setEnabled(true);
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setOnClickListener(this);
		
		recordOkIcon.setEnabled(false);
		recordOkIcon.setVisibility(View.GONE);
		recordIcon.setEnabled(false);
		recordIcon.setVisibility(View.GONE);
		
		switch1Icon.setEnabled(true);
		switch1Icon.setVisibility(View.VISIBLE);
		
		recNoText.setEnabled(true);
		recNoText.setTextColor(Color.parseColor("#4c5466"));
		recOkText.setEnabled(true);
		recOkText.setTextColor(Color.parseColor("#4c5466"));
		
		uiHandler.removeCallbacks(recordTickTask);
		progress=0;
		recConfirmBar.setVisibility(View.VISIBLE);
	}

	private void startRecording()
	{
		try {
			// stopped is cleared before the recorder call, so markRecordStopped can set it again
			// during this session.
			stopped=false;
			recorder.a();
			// The first UI tick is posted one second out, while the Timer task runs at once and
			// then every 1000 ms.
			uiHandler.postDelayed(recordTickTask, 1000);
			showRecordingViews();
			Log.i("record_time...", recordSeconds+"");
			
			timer=new Timer();
			timerTask=new RecordTimerTask2(this);
			timer.schedule(timerTask, 0,1000);
		} catch (Exception e2) {

			// Any failure while starting puts the record button back and hides the progress bar,
			// so the user can try again.
			Log.e("mRecorder", "start:"+e2.toString());
			uiHandler.removeCallbacks(recordTickTask);
			roundProgressBar.setVisibility(View.GONE);
			roundProgressBar.setEnabled(false);
			recordIcon.setEnabled(true);
			recordIcon.setVisibility(View.VISIBLE);
			recordOkIcon.setEnabled(false);
			recordOkIcon.setImageResource(R.drawable.comment_stop_gray2x);
		}
	}

	private void showRecordingViews() {
		recordIcon.setEnabled(false);
		recordIcon.setVisibility(View.GONE);
		recordOkIcon.setVisibility(View.VISIBLE);
		recordOkIcon.setEnabled(true);
		recordOkIcon.setImageResource(R.drawable.comment_stop_black2x);
		recordOkIcon.setOnClickListener(this);
		playIcon.setEnabled(false);
		playIcon.setVisibility(View.GONE);
		switch1Icon.setVisibility(View.GONE);
		switch2Icon.setVisibility(View.GONE);
		recNoText.setEnabled(false);
		recNoText.setTextColor(Color.parseColor("#7f4c5466"));
		recOkText.setEnabled(false);
		recOkText.setTextColor(Color.parseColor("#7f4c5466"));
		
		recConfirmBar.setVisibility(View.GONE);
	}

	private void startPlaying(){
		// Each playback builds a new player on recordPath. stopPlaying releases it and sets it to
		// null, which the isPlaying checks elsewhere rely on.
		mediaPlayer = new MediaPlayer();
		showPlayingViews();
		try{
			mediaPlayer.setDataSource(recordPath);
			// prepare() is the blocking variant, so this runs on the UI thread until the file is
			// ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The Timer and the tick are created only after start succeeds; an IOException is
			// swallowed and skips them.
			playedLength=recordedLength;
			progress=0;
			uiHandler.postDelayed(playTickTask, 1000);
			
			timer=new Timer();
			timerTask=new PlayTimerTask(this);
			timer.schedule(timerTask, 0,1000);
		}
		catch (IOException e){
		}
		}
	/**
	 * Playing state: only the progress bar and a grayed switch2 stay visible, and the
	 * cancel/confirm texts are disabled.
	 */
	private void showPlayingViews() {
		recordIcon.setEnabled(false);
		recordIcon.setVisibility(View.GONE);
		playIcon.setEnabled(false);
		playIcon.setImageResource(R.drawable.comment_play_gray2x);
		recordOkIcon.setVisibility(View.GONE);
		recordOkIcon.setEnabled(false);
		recordOkIcon.setImageResource(R.drawable.comment_stop_black2x);
		recordOkIcon.setOnClickListener(this);
		
		switch1Icon.setVisibility(View.GONE);
		switch2Icon.setVisibility(View.VISIBLE);
		switch2Icon.setImageResource(R.drawable.comment_switch_gray2x);
		recNoText.setEnabled(false);
		recNoText.setTextColor(Color.parseColor("#7f4c5466"));
		recOkText.setEnabled(false);
		recOkText.setTextColor(Color.parseColor("#7f4c5466"));
		
		recConfirmBar.setVisibility(View.GONE);
	}

	/**
	 * Nothing happens while no player exists; otherwise it also cancels the shared Timer started
	 * by startPlaying.
	 */
	final void stopPlaying(){
		if (mediaPlayer == null){}
		else{

			uiHandler.removeCallbacks(playTickTask);
			progress=0;
		
			mediaPlayer.release();
			mediaPlayer = null;
			
			showRecordReadyViews();
			timer.cancel();
			timerTask.cancel();
			
		}
	}

	
	/**
	 * Idle state after playback or recording: play and switch1 are active and the cancel/confirm
	 * bar is shown.
	 */
	private void showRecordReadyViews() {
		roundProgressBar.setVisibility(View.GONE);
		recordIcon.setEnabled(false);
		recordIcon.setVisibility(View.GONE);
		
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setEnabled(true);
		playIcon.setImageResource(R.drawable.comment_rec_play2x);
		playIcon.setOnClickListener(this);
		recordOkIcon.setEnabled(false);
		recordOkIcon.setVisibility(View.GONE);
		switch1Icon.setVisibility(View.VISIBLE);
		switch1Icon.setEnabled(true);
		switch2Icon.setVisibility(View.GONE);
		switch2Icon.setImageResource(R.drawable.comment_switch2x);
		recNoText.setEnabled(true);
		recNoText.setTextColor(Color.parseColor("#4c5466"));
		recOkText.setEnabled(true);
		recOkText.setTextColor(Color.parseColor("#4c5466"));
		uiHandler.removeCallbacks(playTickTask);
		progress=0;
	
		recConfirmBar.setVisibility(View.VISIBLE);
	}

	/**
	 * ImageViewActivity receives the picture URI and answers with request code 6.
	 */
	private void showImage(Uri uri){
		Intent imageIntent=new Intent(this, ImageViewActivity.class);
		imageIntent.putExtra("uri", uri);
		startActivityForResult(imageIntent, 6);
	}
	
	//将图片保存至本地
	final void savePhoto(){
		// picSaving is reset at entry; the file name uses the same time pattern as the camera
		// branch.
		picSaving=false;
		DateFormat df=new DateFormat();
		String tmpNameString=df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
		avatarUrl= getNotesPath()+ File.separator+tmpNameString;
		photoFile=new File(avatarUrl);
		try {
			FileOutputStream foStream=new FileOutputStream(photoFile);
			// The picture is written as PNG; Android ignores the quality argument for that
			// lossless format.
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
			photoFiles.add(photoFile);
			
			foStream.flush();
			foStream.close();
			System.gc();
			// The message is sent only when the write succeeds; on an exception only the stack
			// trace is printed.
			photoSavedHandler.sendEmptyMessage(0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//刷新头部图片items
	final void refreshPicViews(){
		// Rebuilds the whole row from picBitmaps. A null entry keeps the placeholder image, and
		// the tag holds the list index for ImageRemoveListener.
		topPicLayout.removeAllViews();
		for (int i = 0; i < picBitmaps.size(); i++) {
			RelativeLayout picItemLayout=(RelativeLayout) View.inflate(getApplication(), R.layout.item_fillpic, null);
			ImageView picImage=(ImageView) picItemLayout.findViewById(R.id.top_pic_image);
			ImageView cleanButton=(ImageView) picItemLayout.findViewById(R.id.top_pic_clean);
			picImage.setImageResource(R.drawable.tmpavatar);
			if (picBitmaps.get(i)==null) {
			}else {
				picImage.setImageBitmap((Bitmap) picBitmaps.get(i));
			}
			topPicLayout.addView(picItemLayout);
			picItemLayout.setTag(i);
			picItemLayout.setOnClickListener(new ImageRemoveListener(this));
		}
	}
	
	//举报评论
	private void reportDiscuss(){
		actionName="reportdiscuss";
		// Uses a second HTTP library's RequestParams, built by buildRequest, with the topic id
		// sent as "forid".
		com.loopj.android.http.RequestParams params=buildRequest(actionName);
		params.put("forid", topicId);
		RequestSender.send(params, new ReportDiscussCallback(this));
	}
	
final void showKeyboard() {
		// The text field is made focusable before requestFocus so the keyboard has a target.
		// toggleSoftInput flips the keyboard's current state rather than forcing it open.
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager iManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
				iManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
}
