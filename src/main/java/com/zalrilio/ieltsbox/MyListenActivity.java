/*
 * Shows listening history in two tabs. The record tab fills recordList through loadRecords and has
 * a filter toggle that sets iscommented. The lecture tab uses a pull-to-refresh list paged through
 * loadLectures and loadLecturePage. Every request uses the "mylistenedrecords" action; lecture
 * requests add restype "2", while record requests send page and iscommented. Fields such as page,
 * isCommented, filterActive and filterChecked carry state between onClick and the reply callbacks,
 * each of which gets this activity. Leaving by the back button or back key stops the playback
 * animation first.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.WeiclassAdapter;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class MyListenActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout recordTab;
  private RelativeLayout lectureTab;
  LinearLayout recordList;
  private LinearLayout recordLayout;
  private LinearLayout selectLayout;
  
  String action;
  String listType;
  /**
   * Set to "1" or "2" by the load methods, but only lecture requests send it.
   */
  private String resType;
  String sortOrder;
  String totalPages;
  /**
   * Page number as a string. Tab switches, filter taps and onCreate reset it to "1".
   */
  String page;
  
  PullToRefreshListView pullToRefreshList;
  ListView listView;
  WeiclassAdapter listAdapter;
  
  private ImageView backButton;
  private TextView titleText;
  private ImageView searchButton;
  TextView recordText;
  private TextView recordLine;
  TextView lectureText;
  private TextView lectureLine;
  TextView playCountText;
  TextView timeText;
  TextView authorText;
  TextView loadMoreText;
  TextView loadMoreText2;
  TextView selectText;
  RatingBar ratingBar;
  ImageView sortIcon;
  ImageView selectImage;
  ImageView recordIcon;
  ImageView lectureIcon;
  ImageView playIcon;
  TextView emptyText;
  String mp3Url;
  
  /**
   * Set by a filter tap, so the reply's onFinish() flips the filter icon and filterChecked. filterChecked
   * chooses the iscommented value: true sends "-1", false sends "0".
   */
  boolean filterActive;

  /**
   * Tag value of the shown tab. It starts at 1, so tapping a tab whose tag parses to 1 does
   * nothing until the other tab has been chosen.
   */
  private int currentTab = 1;

  View.OnClickListener recordClickListener = new ListenRecordClickListener(this);
  View.OnClickListener lectureClickListener = new RecordClickListener4(this);
  
  private void initViews() {
    backButton = (ImageView) findViewById(R.id.title_leftback);
    searchButton = (ImageView) findViewById(R.id.title_search);
    titleText = (TextView) findViewById(R.id.title_title);
    searchButton.setVisibility(View.GONE);
    titleText.setText("我的听听");
    
    selectLayout = (LinearLayout) findViewById(R.id.mylisten_select);
    selectImage = (ImageView) findViewById(R.id.mylisten_select_image);
    recordTab = (RelativeLayout) findViewById(R.id.mylisten_record);
    lectureTab = (RelativeLayout) findViewById(R.id.mylisten_lecture);
    recordText = (TextView) findViewById(R.id.mylisten_record_text);
    recordLine = (TextView) findViewById(R.id.mylisten_record_line);
    lectureText = (TextView) findViewById(R.id.mylisten_lecture_text);
    lectureLine = (TextView) findViewById(R.id.mylisten_lecture_line);
    recordLayout = (LinearLayout) findViewById(R.id.mylisten_recordlayout);
    recordList = (LinearLayout) findViewById(R.id.mylisten_list);
    loadMoreText = (TextView) findViewById(R.id.mylisten_more);
    pullToRefreshList = (PullToRefreshListView) findViewById(R.id.mylisten_lecturelayout);
    // The inner ListView of the pull-to-refresh widget. Item clicks are registered on it in
    // onCreate.
    listView = pullToRefreshList.getRefreshableView();
    loadMoreText2 = (TextView) findViewById(R.id.mylisten_more2);
  }
  
	/**
	 * Sets isReady before sending. resType is set to "1", but only page and iscommented go
	 * into the request.
	 */
	final void loadRecords() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    isReady = true;
    action = "mylistenedrecords";
    resType = "1";
    RequestParams request = buildRequest(action);
    request.put("page", page);
    request.put("iscommented", isCommented);
    RequestSender.send(request, new RecommendRecordCallback(this));
  }
	
	private String isCommented;
	
	/**
	 * Loads the first lecture page. Pull-up-only mode is set again on every call, and the reply
	 * goes to MyLectureFirstPageCallback.
	 */
	private void loadLectures() {
    pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    showLoadingDialog();
    dismissLoadingDialog();
    
    action = "mylistenedrecords";
    resType = "2";
    RequestParams request = buildRequest(action);
    request.put("page", page);
    request.put("restype", resType);
    RequestSender.send(request, new MyLectureFirstPageCallback(this));
  }
	
	/**
	 * Sends the same parameters as loadLectures without resetting the mode. Its reply goes to
	 * MyLectureNextPageCallback, so the method called, not the page value, decides first-page or
	 * next-page handling.
	 */
	final void loadLecturePage() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    action = "mylistenedrecords";
    resType = "2";
    RequestParams request = buildRequest(action);
    request.put("page", page);
    request.put("restype", resType);
    RequestSender.send(request, new MyLectureNextPageCallback(this));
  }
	
	/**
	 * Untyped list that is emptied whenever the lecture tab is opened.
	 */
	List selectedItems = new ArrayList();
	
	/**
	 * Called before leaving the screen and when switching to the lecture tab, so a running
	 * playback animation on playIcon is stopped.
	 */
	final void stopAnimation() {
		PlaybackHelper.stopPlayback(playIcon);
	}
	
	/**
	 * Only read in this class, when a filter tap chooses isCommented.
	 */
	boolean filterChecked;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mylisten_record:
			String recordTag = (String) view.getTag();
			if (Integer.parseInt(recordTag) != currentTab) {
				// Going back to records hides the lecture load-more row, shows recordLayout and
				// hides the pull-to-refresh list before loading page 1 with isCommented "-1".
				loadMoreText2.setVisibility(View.GONE);
				
				recordText.setTextColor(Color.parseColor("#e65757"));
				recordLine.setVisibility(View.VISIBLE);
				
				lectureText.setTextColor(Color.parseColor("#4c5466"));
				lectureLine.setVisibility(View.GONE);
				
				recordLayout.setVisibility(View.VISIBLE);
				pullToRefreshList.setVisibility(View.GONE);
				recordList.removeAllViews();
				
				page = "1";
				isCommented = "-1";
				loadRecords();
				
				currentTab = Integer.parseInt(recordTag);
				selectImage.setImageResource(R.drawable.mylisten_select2x);
			}
			break;
		case R.id.mylisten_lecture:
			String lectureTag = (String) view.getTag();
			if (Integer.parseInt(lectureTag) != currentTab) {
				stopAnimation();
				
				loadMoreText2.setVisibility(View.GONE);
				
				recordText.setTextColor(Color.parseColor("#4c5466"));
				recordLine.setVisibility(View.GONE);
				
				lectureText.setTextColor(Color.parseColor("#e65757"));
				lectureLine.setVisibility(View.VISIBLE);
				
				recordLayout.setVisibility(View.GONE);
				pullToRefreshList.setVisibility(View.VISIBLE);
				
				// removeAll with the list itself as argument empties selectedItems.
				selectedItems.removeAll(selectedItems);
				
				page = "1";
				loadLectures();
				
				currentTab = Integer.parseInt(lectureTag);
			}
			break;
		case R.id.mylisten_select:
			// Unlike the tabs, the filter tap has no current-tab guard. It always clears
			// recordList and restarts from page 1 with the chosen iscommented value.
			filterActive = true;
			
			if (filterChecked) {
				isCommented = "-1";
			} else {
				isCommented = "0";
			}
			page = "1";
			recordList.removeAllViews();
			loadRecords();
			break;
		case R.id.title_leftback:
			stopAnimation();
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mylisten);
		
		initViews();
		
		action = "mylistenedrecords";
    mid = getMid();
    sid = getSid();
    page = "1";
    // These defaults are the same values a switch back to the record tab uses, and loadRecords
    // reads them.
    isCommented = "-1";
    
    backButton.setOnClickListener(this);
    recordTab.setOnClickListener(this);
    lectureTab.setOnClickListener(this);
    selectLayout.setOnClickListener(this);
    
    // The first record load goes out before the pull-to-refresh mode and refresh listener are set.
    loadRecords();
    
    pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    pullToRefreshList.setOnRefreshListener(new PageRefreshListener2(this));
    listView.setOnItemClickListener(new LectureItemClickListener2(this));
	}
	
	@Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: playback stops, the activity finishes, and returning true
		// skips super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopAnimation();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
