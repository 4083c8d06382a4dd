/*
 * Shows a friend list in two tabs: one sends the "myfollows" action and the other sends "myfans",
 * and each is a paged request whose reply is handed to MyFriendsListHandler together with this
 * activity. The fields action and page hold what the next request asks for. onClick resets them
 * and clears friendsList before each tab load, so they act as state shared with the reply side.
 * followUser sends a separate "dofollow" request from followedId and followType, which must hold
 * values before it runs.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Action sent by loadFriends. onCreate sets it to "myfollows" and each tab switch replaces it.
	 */
	private String action;
  /**
   * Page number kept as a string. Every tab switch and onCreate reset it to "1".
   */
  String page;
  String totalPages;
  TextView loadMoreText;
  LinearLayout friendsList;
  
  /**
   * Read from the "friendsnum" extra, defaulting to 0 when the extra is absent. It is only passed
   * on to MyFriendsDynamicActivity.
   */
  private int friendsCount;
  
  private ImageView backButton;
  private TextView titleText;
  private ImageView searchButton;
  private ImageView dynamicButton;
  private TextView myViewText;
  private TextView myViewLine;
  private TextView myFanText;
  private TextView myFanLine;
  
  private RelativeLayout myViewTab;
  private RelativeLayout myFanTab;
  
  private SharedPreferences clickPrefs = null;
  SharedPreferences.Editor prefsEditor;
  
  ImageView newDynamicDot;
  
  private void initViews () {
  	backButton = (ImageView) findViewById(R.id.title_leftback);
  	searchButton = (ImageView) findViewById(R.id.title_search);
  	searchButton.setVisibility(View.GONE);
  	titleText = (TextView) findViewById(R.id.title_title);
  	titleText.setText("我的好友");
  	dynamicButton = (ImageView) findViewById(R.id.myfriends_dynamic);
  	
  	newDynamicDot = (ImageView) findViewById(R.id.myfriends_newdynamic);
  	
  	friendsCount = getIntent().getIntExtra("friendsnum", 0);
  	
  	myViewTab = (RelativeLayout) findViewById(R.id.myfriends_myview);
  	myViewText = (TextView) findViewById(R.id.myfriends_myview_text);
  	myViewLine = (TextView) findViewById(R.id.myfriends_myview_line);
  	
  	myFanTab = (RelativeLayout) findViewById(R.id.myfriends_myfan);
  	myFanText = (TextView) findViewById(R.id.myfriends_myfan_text);
  	myFanLine = (TextView) findViewById(R.id.myfriends_myfan_line);
  	
  	friendsList = (LinearLayout) findViewById(R.id.myfriends_list);
  	loadMoreText = (TextView) findViewById(R.id.myfriends_more);
  	
  	clickPrefs = getSharedPreferences("clickstate", MODE_PRIVATE);
    prefsEditor = clickPrefs.edit();
  }
  
  /**
   * Tag value of the shown tab. It starts at 1, so a tab whose tag parses to 1 counts as already
   * shown, and tapping it does nothing until the other tab is chosen.
   */
  private int currentTab = 1;
  
  View.OnClickListener friendClickListener = new FriendTutorClickListener(this);
  View.OnClickListener fanClickListener = new FriendFollowClickListener(this);
  
  final void loadFriends() {
  	showLoadingDialog();
    dismissLoadingDialog();
  	
    // buildRequest gets whatever action the last tab switch left, so the same method reloads
    // either list; page is added afterwards.
    RequestParams request = buildRequest(action);
    request.put("page", page);
    RequestSender.send(request, new MyFriendsListHandler(this));
  }
  
  String followedId;
  String followType;
  
  /**
   * Sends "dofollow" without touching action, so a later loadFriends keeps the list's action.
   */
  final void followUser() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    // Built from a fixed action, so the action field keeps the list's value for the next page
    // load.
    RequestParams request = buildRequest("dofollow");
    request.put("fmid", followedId);
    request.put("type", followType);
    
    RequestSender.send(request, new FriendFollowResultHandler(this));
  }

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_leftback:
			// initialState holds the member id read in onCreate. If getMid() now differs, the
			// caller gets RESULT_OK with the original intent; otherwise the activity finishes
			// without setting a result.
			if (initialState.equals(getMid())) {
				finish();
			} else {
				setResult(RESULT_OK, getIntent());
				finish();				
			}
			break;
		case R.id.myfriends_dynamic:
			intent = new Intent(this, MyFriendsDynamicActivity.class);
			intent.putExtra("friendsnum", friendsCount);
			// The new-activity dot is hidden when the dynamic screen is opened, and the friend
			// count travels with the intent.
			newDynamicDot.setVisibility(View.GONE);
			startActivity(intent);
			break;
		case R.id.myfriends_myview:
			String myViewTag = (String) view.getTag();
			// The tag must parse as an int or parseInt throws. An equal tag means this tab is
			// already shown, so nothing reloads.
			if (Integer.parseInt(myViewTag) != currentTab) {
				myViewText.setTextColor(Color.parseColor("#e65757"));
				myViewLine.setVisibility(View.VISIBLE);
				
				myFanText.setTextColor(Color.parseColor("#4c5466"));
				myFanLine.setVisibility(View.GONE);
				
				action = "myfollows";
				page = "1";
				loadMoreText.setVisibility(View.GONE);
				loadMoreText.setText("加载更多");
				// Old rows go and the load-more row is reset before loadFriends, because the
				// request and its reply read action and page at that moment.
				friendsList.removeAllViews();
				
				loadFriends();
				
				// currentTab changes only after the request has been sent.
				currentTab = Integer.parseInt(myViewTag);
			}
			break;
		case R.id.myfriends_myfan:
			String myFanTag = (String) view.getTag();
			if (Integer.parseInt(myFanTag) != currentTab) {
				myFanText.setTextColor(Color.parseColor("#e65757"));
				myFanLine.setVisibility(View.VISIBLE);
				
				myViewText.setTextColor(Color.parseColor("#4c5466"));
				myViewLine.setVisibility(View.GONE);
				
				action = "myfans";
				page = "1";
				loadMoreText.setVisibility(View.GONE);
				loadMoreText.setText("加载更多");
				friendsList.removeAllViews();
				
				loadFriends();
				
				currentTab = Integer.parseInt(myFanTag);
			}
			break;
		default:
			break;
		}
	}

	private String initialState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfriends);
		
		initViews();
		
		// action and page must be set before loadFriends reads them. Listeners are attached after
		// the first load starts.
		action = "myfollows";
		initialState = getMid();
		sid = getSid();
		page = "1";
		loadFriends();
		
		backButton.setOnClickListener(this);
		dynamicButton.setOnClickListener(this);
		myViewTab.setOnClickListener(this);
		myFanTab.setOnClickListener(this);
	}

}
