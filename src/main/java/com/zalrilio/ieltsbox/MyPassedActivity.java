/*
 * Collects an exam place, room and date and sends them to the server with the ielts_examdone
 * action. Room and place start from the launching intent, while time and exam_resid come from
 * MyApplication through getAvatarUrl and getToken. Tapping the place row or the time row opens
 * ExamCityActivity (request 2) or ExamTimeActivity (request 1), and onActivityResult copies their
 * extras into the fields and labels. The OK button sends the current field values as they are, and
 * LabelResponseCallback handles the reply.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class MyPassedActivity extends BaseActivity implements View.OnClickListener{

	private ImageView leftBackButton, searchIcon;
	private TextView titleText, okButton, cityRoomText, timeText;

	private RelativeLayout cityLayout, timeLayout;

	/**
	 * These are the values submitExam sends; each may still be null if nothing was passed in or
	 * picked.
	 */
	private String examAction, examResId, examPlace, examTime, examRoom;

	private void initViews(){


		leftBackButton = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		searchIcon.setVisibility(View.GONE);
		titleText.setText("我考过");

		okButton = (TextView) findViewById(R.id.mypassed_ok);

		cityLayout = (RelativeLayout) findViewById(R.id.mypassed_examcity);
		cityRoomText = (TextView) findViewById(R.id.mypassed_examcity_room);

		timeLayout = (RelativeLayout) findViewById(R.id.mypassed_examtime);
		timeText = (TextView) findViewById(R.id.mypassed_examroom_time);

	}

	private void bindClickListeners(){

		leftBackButton.setOnClickListener(this);

		okButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);

	}

	private void submitExam(){
		dismissLoadingDialog();
		showLoadingDialog();
		examAction = "ielts_examdone";
		RequestParams requestBuilder = buildRequest(examAction);
		requestBuilder.put("exam_resid", examResId);
		requestBuilder.put("exam_place", examPlace);
		requestBuilder.put("exam_date", examTime);
		requestBuilder.put("exam_school", examRoom);

		RequestSender.send(requestBuilder, new LabelResponseCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("......", "............");
		if(requestCode == 1&&resultCode == RESULT_OK){
			// Reply from ExamTimeActivity: only examTime and the time label change.
			examTime = data.getStringExtra("exam_time");
			Log.i("exam_time......", examTime);
			timeText.setText(examTime);
		}
		if(requestCode == 2&&resultCode == RESULT_OK){
			// Reply from ExamCityActivity: city becomes exam_place and room becomes exam_school,
			// but only the room is shown.
			examRoom = data.getStringExtra("room");
			examPlace = data.getStringExtra("city");
			Log.i("exam_place......", examPlace);
			cityRoomText.setText(examRoom);
		}
	}

	@Override
	public void onClick(View v) {
		// A new intent is built on every click, and only the two picker cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.mypassed_examcity:
			intent.setClass(getApplication(), ExamCityActivity.class);
			intent.putExtra("label", true);
			startActivityForResult(intent, 2);
			break;

		case R.id.mypassed_examtime:
			intent.setClass(getApplication(), ExamTimeActivity.class);
			intent.putExtra("time", true);
			intent.putExtra("type", "2");
			startActivityForResult(intent, 1);
			break;
		case R.id.mypassed_ok:
			submitExam();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypassed);
		initViews();
		bindClickListeners();

		examRoom = getIntent().getStringExtra("room");
		examPlace = getIntent().getStringExtra("place");
		// Falls back to a prompt label when no room was passed; examPlace is not checked and may
		// stay null.
		if(examRoom == null){
			cityRoomText.setText("选择考场");
		}else{
			cityRoomText.setText(examRoom);
		}
		MyApplication post = (MyApplication) getApplication();
		// The exam time and resource id are app-wide values read through getAvatarUrl and
		// getToken.
		examTime = post.getAvatarUrl();
		examResId = post.getToken();

		Log.i("resid", examTime+"...."+examResId);
		if(examTime!=null){
			timeText.setText(examTime);
		}else{
			timeText.setText("选择考试时间");
		}

		
	}

}
