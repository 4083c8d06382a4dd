/*
 * Shows one locally saved answer recording with the user's nickname and avatar, and lets the user
 * play, pause, stop, restart, delete or upload it. Everything comes from the Record passed under
 * "question": getAnswer() is the audio path, getNote() the database row id, getType() the upload
 * flag, getCount() the seconds and getId() the resource id. The mediaPlayer field is the shared
 * playback state: togglePlayback creates it, the stop and repeat buttons drop it, and onDestroy
 * releases it, with null meaning no player exists. Delete and upload each open a confirmation
 * overlay first, and only their ok buttons remove the database row or send the file through
 * RequestSender.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.bean.Record;
import com.zalrilio.ielts.tools.MySeekBar;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

public class LocationRecordofAnswer extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton,searchIcon;
	private TextView titleView,nameView,contentView;
	private ImageButton stopButton,repeatButton;
	ImageButton playButton;
	private Button deleteOkButton,	uploadNoButton	,uploadOkButton,deleteNoButton,detailButton;
	Record answerRecord;
	private RoundImageView headImage;
	MySeekBar seekBar;
	/**
	 * Null whenever no player exists, and togglePlayback then builds a new one, so stop and repeat
	 * set it to null to force a fresh start.
	 */
	MediaPlayer mediaPlayer;
	private String tableName;
	private String answerModeNum;
	private String audioPath;
	private File audioFile;
	private String seconds,resId;
	/**
	 * Passed on unchanged to OfflineTestActivity when the detail button is tapped.
	 */
	private Record taskInfo;
	private RelativeLayout deleteLayout,deleteConfirmLayout,uploadConfirmLayout;
	RelativeLayout uploadLayout;
	ImageView uploadImage;
	TextView uploadTextView;
	private Bitmap avatarBitmap;
	
	/**
	 * Must run after setContentView, since every lookup searches the inflated layout and a view
	 * missing from it comes back null.
	 */
	private void initViews(){

		backButton=(ImageView) findViewById(R.id.title_leftback);
		searchIcon=(ImageView) findViewById(R.id.title_search);
		titleView=(TextView) findViewById(R.id.title_title);
		titleView.setText("本地答题录音");
		searchIcon.setVisibility(View.GONE);
		headImage=(RoundImageView) findViewById(R.id.location_head);
		nameView=(TextView) findViewById(R.id.location_name);
		stopButton=(ImageButton) findViewById(R.id.location_stop);
		playButton=(ImageButton) findViewById(R.id.location_play);
		repeatButton=(ImageButton) findViewById(R.id.location_repeat);
		seekBar=(MySeekBar) findViewById(R.id.location_seekbar);
		contentView=(TextView) findViewById(R.id.location_content);
		detailButton=(Button) findViewById(R.id.location_button);
		deleteLayout=(RelativeLayout) findViewById(R.id.location_delete);
		uploadLayout=(RelativeLayout) findViewById(R.id.location_upload);
		uploadImage=(ImageView) findViewById(R.id.location_upload_image);
		deleteConfirmLayout=(RelativeLayout) findViewById(R.id.location_delete_queren);
		deleteNoButton=(Button) findViewById(R.id.delete_queren_no);
		deleteOkButton=(Button) findViewById(R.id.delete_queren_ok);
		uploadConfirmLayout=(RelativeLayout) findViewById(R.id.location_upload_queren);
		uploadNoButton=(Button) findViewById(R.id.upload_queren_no);
		uploadOkButton=(Button) findViewById(R.id.upload_queren_ok);
		uploadTextView=(TextView) findViewById(R.id.location_upload_text);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_locationrecordofanswer);
		initViews();
		// Precondition: the launching intent carries a Record under "question"; without it the
		// text lookup just below fails with a NullPointerException.
		answerRecord=(Record) getIntent().getSerializableExtra("question");
		taskInfo=(Record) getIntent().getSerializableExtra("taskinfo");
		contentView.setText(answerRecord.getUserAvatar());
		String nickname=((MyApplication)getApplication()).getNickname();
		nameView.setText(nickname);
		// When no avatar bitmap can be loaded, the bundled placeholder image is shown instead.
		avatarBitmap=loadAvatarBitmap();
		if (avatarBitmap!=null) {
			headImage.setImageBitmap(avatarBitmap);

		}else{
			headImage.setImageResource(R.drawable.tmpavatar);
        }
		// 0 means the record has not been uploaded yet
		if (answerRecord.getType()==0) {
			uploadImage.setImageResource(R.drawable.iconfont_upload2x);
			uploadLayout.setEnabled(true);
		}else{
			// Any type other than 0 counts as already uploaded; a disabled view receives no
			// clicks, so the upload overlay cannot be opened.
			uploadImage.setImageResource(R.drawable.iconfont_uploaded2x);
			uploadLayout.setEnabled(false);
			uploadTextView.setText("已上传");
		}
		
		// All eleven views share this activity as listener, and onClick tells them apart by view
		// id.
		backButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		deleteNoButton.setOnClickListener(this);
		deleteOkButton.setOnClickListener(this);
		uploadNoButton.setOnClickListener(this);
		uploadOkButton.setOnClickListener(this);
	}
	Handler handler5 = new RecordPlaybackHandler(this);


	/**
	 * Handles three cases. With no player it creates one, loads the file at getAnswer(), prepares
	 * it synchronously and starts it. With a playing player it pauses, and with a paused one it
	 * resumes. For example, taps one, two and three start, pause and resume, and the button icon
	 * switches between pause and play to match. Exceptions while loading are only printed.
	 */
	private void togglePlayback() {
		if (mediaPlayer==null) {
			mediaPlayer=new MediaPlayer();
			try {
				playButton.setImageResource(R.drawable.answerofrecord_pause2x);
				mediaPlayer.setDataSource(answerRecord.getAnswer());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else{
			if (mediaPlayer.isPlaying()){
				playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
				mediaPlayer.pause();
			}else{
				playButton.setImageResource(R.drawable.answerofrecord_pause2x);
				mediaPlayer.start();
			}
		}
		if (mediaPlayer!=null) {
			// The completion listener is attached again on every call, including after a pause or
			// resume.
			mediaPlayer.setOnCompletionListener(new RecordCompletionListener2(this));
		}
		// Each call starts its own Timer that runs RecordProgressTask at once and then every 1000
		// ms.
		Timer timer=new Timer();
		timer.schedule(new RecordProgressTask(this), 0, 1000);
	}

	/**
	 * Deletes only the row in the local records table whose id equals getNote(), bound as a
	 * parameter; the audio file itself is not touched here. The caller then gets RESULT_OK with
	 * the launching intent.
	 */
	private void deleteRecord() {
		SQLiteDatabase db=openDatabase();
		Log.i("recordid", answerRecord.getNote());
		db.execSQL("delete from records where id = ?", new Object[]{answerRecord.getNote()});
		db.close();
		setResult(RESULT_OK, getIntent());
		finish();

	}

	private void uploadRecord() {

		dismissLoadingDialog();
		showLoadingDialog();

		// The request uses action "ielts_saverec" with the record id as resid and its count as sec
		// (a count of 45 sends "45"). It also carries answermodenum "-1" and the file itself under
		// audio.
		tableName="ielts_saverec";
		answerModeNum="-1";
		audioPath=answerRecord.getAnswer();
		audioFile=new File(audioPath);
		seconds=String.valueOf(answerRecord.getCount());
		resId=answerRecord.getId();
		RequestParams reqBuilder =buildRequest(tableName);
		reqBuilder.put("resid",resId);
		reqBuilder.put("sec", seconds);
		reqBuilder.put("answermodenum", answerModeNum);
		// If the file no longer exists, put throws FileNotFoundException, which is only printed,
		// and the request is still sent without the audio part.
		try {
			reqBuilder.put("audio",audioFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		RequestSender.send(reqBuilder, new RecordUploadCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Only the detail button case uses this intent.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.title_leftback:
			// Back returns RESULT_OK, just as a completed delete does.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.location_stop:
			// With no player there is nothing to stop. A stopped MediaPlayer needs prepare() before
			// it can start again, so it is dropped and the next play builds a new one.
			if (mediaPlayer!=null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
			mediaPlayer=null;
			seekBar.setProgress(0);
			seekBar.setText(0);
			break;
		case R.id.location_play:
			togglePlayback();
			break;
		case R.id.location_repeat:
			// Both branches drop the current reference, so togglePlayback builds a new player and
			// plays from the start; a playing player is stopped and released first.
			if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer=null;
				togglePlayback();
			}else{
				mediaPlayer=null;
				togglePlayback();
				playButton.setImageResource(R.drawable.answerofrecord_pause2x);
			}

			break;
		case R.id.location_button:
			intent.setClass(LocationRecordofAnswer.this, OfflineTestActivity.class);
			intent.putExtra("question", taskInfo);
			startActivity(intent);
			break;
		// The delete and upload areas only show their confirmation overlays; the real work happens
		// in the ok cases below.
		case R.id.location_delete:
			deleteConfirmLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.delete_queren_no:
			deleteConfirmLayout.setVisibility(View.GONE);
			break;
		case R.id.delete_queren_ok:
			deleteRecord();
			break;
		case R.id.location_upload:
			uploadConfirmLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.upload_queren_no:
			uploadConfirmLayout.setVisibility(View.GONE);
			break;
		case R.id.upload_queren_ok:
			uploadConfirmLayout.setVisibility(View.GONE);
			uploadRecord();		
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing frees the player's native resources if the screen closes while a recording is
		// loaded.
		if (mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer=null;
		}
		if(avatarBitmap!=null){
            avatarBitmap.recycle();
            avatarBitmap=null;
    	}
	}
}
