/*
 * Shows a friends activity feed with three filter tabs. Every load sends the "myfrienddynamic"
 * action with a dytype of "all", "share" or "comment" and the page reset to "1". requestAction,
 * dynamicType and page are fields that loadDynamics reads at send time, and the reply goes to
 * MyFriendsDynamicListHandler with this activity. The friend-count header opens MyFriendsActivity
 * and passes on the count this screen received.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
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

/**
 * 我的好友动态activity
 *
 */
public class MyFriendsDynamicActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Page number as a string. Each tab tap and onCreate reset it to "1".
	 */
	String page;
	String totalPages;
	
	LinearLayout dynamicList;
	
	private int friendsCount;
	
	private ImageView backButton;
  private TextView titleText;
  private ImageView searchButton;
  private RelativeLayout friendsCountTab;
  private RelativeLayout allTab;
  private RelativeLayout testedTab;
  private RelativeLayout commentTab;
  private TextView allText;
  private TextView allLine;
  private TextView testedText;
  private TextView testedLine;
  private TextView commentText;
  private TextView commentLine;
  private TextView friendsCountText;
  TextView loadMoreText;
	
	private void initViews () {
		backButton = (ImageView) findViewById(R.id.title_leftback);
  	searchButton = (ImageView) findViewById(R.id.title_search);
  	titleText = (TextView) findViewById(R.id.title_title);
  	searchButton.setVisibility(View.GONE);
  	titleText.setText("好友动态");
  	
  	friendsCountText = (TextView) findViewById(R.id.myfriendsdynamic_friendsnum_text);
  	// A missing "friendsnum" extra shows as 0 in the header, for example "我的好友  (0)".
  	friendsCount = getIntent().getIntExtra("friendsnum", 0);
  	friendsCountText.setText("我的好友  (" + friendsCount + ")");
  	
  	friendsCountTab = (RelativeLayout) findViewById(R.id.myfriendsdynamic_friendsnum);
  	allTab = (RelativeLayout) findViewById(R.id.myfriendsdynamic_all);
  	allText = (TextView) findViewById(R.id.myfriendsdynamic_all_text);
  	allLine = (TextView) findViewById(R.id.myfriendsdynamic_all_line);
  	testedTab = (RelativeLayout) findViewById(R.id.myfriendsdynamic_tested);
  	testedText = (TextView) findViewById(R.id.myfriendsdynamic_tested_text);
  	testedLine = (TextView) findViewById(R.id.myfriendsdynamic_tested_line);
  	commentTab = (RelativeLayout) findViewById(R.id.myfriendsdynamic_comment);
  	commentText = (TextView) findViewById(R.id.myfriendsdynamic_comment_text);
  	commentLine = (TextView) findViewById(R.id.myfriendsdynamic_comment_line);
  	dynamicList = (LinearLayout) findViewById(R.id.myfriendsdynamic_list);
  	loadMoreText = (TextView) findViewById(R.id.myfriendsdynamic_more);
	}
	
	View.OnClickListener dynamicClickListener = new DynamicLinkClickListener(this);
	
	/**
	 * Every assignment in this class sets it to "myfrienddynamic".
	 */
	private String requestAction;
  private String userId;
  private String sessionToken;
  /**
   * Value of the dytype parameter: "all" for the all tab, "share" for the tested tab and "comment"
   * for the comment tab.
   */
  private String dynamicType;
  
  /**
   * Sends requestAction, dynamicType and page as they stand.
   */
  final void loadDynamics() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    // dytype and page are copied from the fields as they stand, so callers must set all three
    // fields before calling.
    RequestParams request = buildRequest(requestAction);
    request.put("dytype", dynamicType);
    request.put("page", page);
    
    RequestSender.send(request, new MyFriendsDynamicListHandler(this));
  }
  
  @Override
  public void onClick(View view) {
  	Intent intent;
  	switch (view.getId()) {
  	case R.id.title_leftback:
  		finish();
  		break;
  	// Opens the friend list with the count this screen was given, without finishing this screen.
  	case R.id.myfriendsdynamic_friendsnum:
  		intent = new Intent(this, MyFriendsActivity.class);
  		intent.putExtra("friendsnum", friendsCount);
  		startActivity(intent);
  		break;
  	case R.id.myfriendsdynamic_all:
  		// Each tab case repaints all three tabs: its own text turns #f9aa33 with its line shown,
  		// and the other two go back to #4c5466 with their lines gone.
  		allText.setTextColor(Color.parseColor("#f9aa33"));
  		allLine.setVisibility(View.VISIBLE);
  		
  		testedText.setTextColor(Color.parseColor("#4c5466"));
  		testedLine.setVisibility(View.GONE);
  		
  		commentText.setTextColor(Color.parseColor("#4c5466"));
  		commentLine.setVisibility(View.GONE);
  		
  		// There is no current-tab check, so tapping the tab already selected clears the list and
  		// reloads page 1 anyway.
  		requestAction = "myfrienddynamic";
  		dynamicType = "all";
  		page = "1";
  		// The load-more row is hidden and the list emptied before the request, so rows from the
  		// previous filter do not mix with the new ones.
  		loadMoreText.setVisibility(View.GONE);
  		dynamicList.removeAllViews();
  		
  		loadDynamics();
  		break;
  	case R.id.myfriendsdynamic_tested:
  		allText.setTextColor(Color.parseColor("#4c5466"));
  		allLine.setVisibility(View.GONE);
  		
  		testedText.setTextColor(Color.parseColor("#f9aa33"));
  		testedLine.setVisibility(View.VISIBLE);
  		
  		commentText.setTextColor(Color.parseColor("#4c5466"));
  		commentLine.setVisibility(View.GONE);
  		
  		requestAction = "myfrienddynamic";
  		// The tested tab asks for dytype "share", not a value matching its name.
  		dynamicType = "share";
  		page = "1";
  		loadMoreText.setVisibility(View.GONE);
  		dynamicList.removeAllViews();
  		
  		loadDynamics();
  		break;
  	case R.id.myfriendsdynamic_comment:
  		allText.setTextColor(Color.parseColor("#4c5466"));
  		allLine.setVisibility(View.GONE);
  		
  		testedText.setTextColor(Color.parseColor("#4c5466"));
  		testedLine.setVisibility(View.GONE);
  		
  		commentText.setTextColor(Color.parseColor("#f9aa33"));
  		commentLine.setVisibility(View.VISIBLE);
  		
  		requestAction = "myfrienddynamic";
  		dynamicType = "comment";
  		page = "1";
  		loadMoreText.setVisibility(View.GONE);
  		dynamicList.removeAllViews();
  		
  		loadDynamics();
  		break;
  	default:
  		break;
  	}
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfriendsdynamic);
		
		initViews();
		
		// The fields must be set before loadDynamics reads them, so the screen opens on the all
		// filter, page 1.
		requestAction = "myfrienddynamic";
   	userId = getMid();
    sessionToken = getSid();
    
    dynamicType = "all";
    page = "1";
    loadDynamics();
		
		// Listeners are attached after the first request has been sent.
		backButton.setOnClickListener(this);
  	friendsCountTab.setOnClickListener(this);
  	allTab.setOnClickListener(this);
  	testedTab.setOnClickListener(this);
  	commentTab.setOnClickListener(this);
	}

}
