/*
 * Lists the Part1 question types. onCreate finds the views, sends one ielts_tasktypes request with
 * detail part1, which TaskTypesCallback answers, turns off pull-to-refresh and passes list item
 * clicks to Part1ItemClickListener. The back button compares the value getMid() returned at setup
 * with its current value to decide between finishing and opening the home page.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class Part1TypesActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView leftBack;
	private ImageView searchButton;
	private TextView titleText;
	ListView itemList;
	private PullToRefreshListView listView;
	QuestionTypesAdapter adapter;
	
	List items = new ArrayList();

	private String requestAction;
	private String startMid;
	private String detailType;
	
	private void initViews(){
		// Stored at setup so the back button can tell whether getMid() has changed while this
		// screen was open.
		startMid = getMid();
		
		leftBack = (ImageView)findViewById(R.id.title_leftback);
		searchButton = (ImageView)findViewById(R.id.title_search);
	    titleText = (TextView)findViewById(R.id.title_title);
	    searchButton.setVisibility(View.GONE);
	    titleText.setText("雅思口语Part1");
	    
	    listView = (PullToRefreshListView)findViewById(R.id.part1types_list);
	    // Item clicks are handled on the inner ListView, not on the pull-to-refresh wrapper.
	    itemList = listView.getRefreshableView();

	}
	
	private void bindListeners(){
		leftBack.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_part1types);
		initViews();
		bindListeners();

		loadTaskTypes();
		// The request has already been sent; with the mode disabled, the list is loaded only once.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		itemList.setOnItemClickListener(new Part1ItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.title_leftback:
			 // If getMid() is unchanged, finishing returns to the previous screen; otherwise
			 // HomePageActivity is started and this activity stays open.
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
	
	
	
	/**
	 * Dismisses any loading dialog and shows it again, then sends ielts_tasktypes with detail
	 * part1.
	 */
	private void loadTaskTypes(){
		
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "ielts_tasktypes";
		detailType = "part1";
		RequestParams params = buildRequest(requestAction);
		params.put("detail", detailType);

		RequestSender.send(params, new TaskTypesCallback(this));
	}
	
}
