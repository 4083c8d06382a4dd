/*
 * Shows practice records for one resource. onCreate reads the resource id from the launching
 * intent and calls loadMyTests, which sends a request for that id and page and hands the reply to
 * MyTestsResponseHandler. When a screen started with request code 1 returns RESULT_OK, the list
 * layout is emptied and the same request is sent again. Leaving through the title back button or
 * the hardware back key returns RESULT_OK with the intent that started this activity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class MyNotesActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout mytestLayout;
	TextView moreText;
	ImageView headerIcon;

	MediaPlayer mediaPlayer;

	/**
	 * Sent as the page parameter as a string; this class never changes it from "1".
	 */
	String page = "1";
	String taskAction, pageTag, pageName, playingRecordId;
	private String userTag, userName, resId;


	private ImageView leftBackButton, searchIcon;
	private TextView titleText;

	private void initViews(){
		leftBackButton = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);


		searchIcon.setVisibility(View.GONE);
		titleText.setText("练习记录");

		mytestLayout = (LinearLayout) findViewById(R.id.mytest);
		moreText = (TextView) findViewById(R.id.mytest_more);

	}
	
	//加载我的测试列表
	final void loadMyTests(){
		dismissLoadingDialog();
		showLoadingDialog();
		taskAction = "mytestsoftask" ;
		RequestParams requestBuilder = buildRequest(taskAction);
		requestBuilder.put("resid", resId);
		requestBuilder.put("page", page);
		RequestSender.send(requestBuilder, new MyTestsResponseHandler(this));
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1&&resultCode == RESULT_OK){
			// loadMyTests does not clear mytestLayout itself, so the layout is emptied here before
			// the reload.
			mytestLayout.removeAllViews();
			loadMyTests();
		}
	}
	
	View.OnClickListener moreClickListener = new MoreTestsClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			setResult(RESULT_OK, getIntent());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mynote);
		initViews();

		userTag = getMid();
		userName = getSid();

		// getStringExtra returns null when the extra is missing, and that value goes unchanged
		// into the request as resid.
		resId = getIntent().getStringExtra("resid");

		loadMyTests();

		leftBackButton.setOnClickListener(this);
		

	}

	View.OnClickListener playClickListener = new TestAudioClickListener(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key gets the same result as the title back button; super.onKeyDown still runs
        // after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	setResult(RESULT_OK, getIntent());
            finish();
        } 
        return super.onKeyDown(keyCode, event);
    }
	

}
