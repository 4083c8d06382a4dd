/*
 * Lists the Part2 question types in a grid. onCreate finds the views, sets the request action and
 * detail fields, and then sends one ielts_tasktypes request whose reply is handled by
 * Part2TypesCallback. Grid item clicks go to Part2ItemClickListener. The back button compares
 * getMid() at setup with its current value to decide between finishing and opening the home page.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class Part2TypesActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView leftBack;
	private ImageView searchButton;
	private TextView titleText;
	GridView gridView;
	
	private String requestAction;
	private String startMid;
	private String detailType;
	
	ArrayList typeList;
	
	private void initViews(){
		 // Kept so the back button can detect a change in getMid().
		 startMid = getMid();
		
		leftBack = (ImageView)findViewById(R.id.title_leftback);
		searchButton = (ImageView)findViewById(R.id.title_search);
	    titleText = (TextView)findViewById(R.id.title_title);
	    titleText.setText("雅思口语Part2");
	    searchButton.setVisibility(View.GONE);
	    gridView = (GridView)findViewById(R.id.part2types_gridview);

	}
	
	private void bindListeners(){
		leftBack.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_part2types);
		initViews();
		bindListeners();
		// loadTaskTypes reads these two fields, so they must be set before it is called; otherwise
		// it would send null values.
		requestAction = "ielts_tasktypes";
		detailType = "part2";
		loadTaskTypes();
		gridView.setOnItemClickListener(new Part2ItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.title_leftback:
			 // An unchanged getMid() finishes the screen; a changed value starts HomePageActivity
			 // without finishing.
			 if (startMid.equals(getMid())) finish();
			 else {
				 Intent home = new Intent();
				 home.setClass(getApplication(), HomePageActivity.class);
				 startActivity(home);
			 }
			 break;
		 default:
			 break;
		 }
		
	}
	
	List items = new ArrayList();
	
	private void loadTaskTypes(){
		
		dismissLoadingDialog();
		showLoadingDialog();
		// The request uses the action and detail fields that onCreate set.
		RequestParams params = buildRequest(requestAction);
		params.put("detail", detailType);

		RequestSender.send(params, new Part2TypesCallback(this));
	}

}
