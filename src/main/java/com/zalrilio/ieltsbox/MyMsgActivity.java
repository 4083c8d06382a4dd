/*
 * Shows messages in three tabs (letters, commends and system), each a paged request whose reply
 * goes to its own handler class with this activity. Letters use the "mymessages" action; the other
 * two use "viewmessage" with a pid made of a fixed prefix, a hyphen and userId. If getMid()
 * returns "0", onCreate starts LoginActivity for a result instead of loading, and onActivityResult
 * loads letters after a successful login. Both exit paths set RESULT_OK with isOneReceiver false
 * on the launching intent.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class MyMsgActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout letterTab;
	private RelativeLayout commendTab;
	private RelativeLayout systemTab;
	LinearLayout messageList;
	
	private String action;
  private String userId;
  /**
   * Page number as a string. Each tab switch and onCreate reset it to "1".
   */
  String page;
  String messageId;
  
  private ImageView backButton;
  private TextView titleText;
  private ImageView searchButton;
  private TextView letterText;
  private TextView letterLine;
  private TextView commendText;
  private TextView commendLine;
  private TextView systemText;
  private TextView systemLine;
  TextView loadMoreText;
  ImageView commendIcon;
  ImageView systemIcon;
  ImageView letterIcon;
  TextView unreadCountText;
  
  int unreadLetterCount;
  int unreadCommendCount;
  
  /**
   * Tag value of the shown tab. It starts at 1, so tapping a tab whose tag parses to 1 does
   * nothing until another tab has been chosen.
   */
  private int currentTab = 1;

  private void initViews() {
  	backButton = (ImageView) findViewById(R.id.title_leftback);
    searchButton = (ImageView) findViewById(R.id.title_search);
    titleText = (TextView) findViewById(R.id.title_title);
    searchButton.setVisibility(View.GONE);
    titleText.setText("我的消息");
    letterTab = (RelativeLayout) findViewById(R.id.mymsg_letter);
    letterText = (TextView) findViewById(R.id.mymsg_letter_text);
    letterLine = (TextView) findViewById(R.id.mymsg_letter_line);
    commendTab = (RelativeLayout) findViewById(R.id.mymsg_commend);
    commendText = (TextView) findViewById(R.id.mymsg_commend_text);
    commendLine = (TextView) findViewById(R.id.mymsg_commend_line);
    systemTab = (RelativeLayout) findViewById(R.id.mymsg_system);
    systemText = (TextView) findViewById(R.id.mymsg_system_text);
    systemLine = (TextView) findViewById(R.id.mymsg_system_line);
    commendIcon = (ImageView) findViewById(R.id.mymsg_commend_image);
    systemIcon = (ImageView) findViewById(R.id.mymsg_system_image);
    messageList = (LinearLayout) findViewById(R.id.mymsg_list);
    loadMoreText = (TextView) findViewById(R.id.mymsg_more);
    unreadCountText = (TextView) findViewById(R.id.mymsg_num);
  }
  
  View.OnClickListener letterListener = new MsgItemClickListener(this);
  View.OnClickListener commendListener = new MsgLinkClickListener(this);
  
  /**
   * The reply goes to MsgItemClickListenerHandler. page must be set before the call.
   */
  final void loadLetters() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    action = "mymessages";
    RequestParams request = buildRequest(action);
    request.put("page", page);
    
    RequestSender.send(request, new MsgItemClickListenerHandler(this));
  }
  
  /**
   * userId is read in onCreate and again after the login.
   */
  final void loadCommends() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    action = "viewmessage";
    // Joins the prefix and userId with a hyphen; for example, userId "42" gives pid "9-42".
    String pid = "9-" + userId;
    
    RequestParams request = buildRequest(action);
    request.put("pid", pid);
    request.put("page", page);
    
    RequestSender.send(request, new MsgLinkClickListenerHandler(this));
  }
  
  final void loadSystemMessages() {
  	showLoadingDialog();
    dismissLoadingDialog();
    
    action = "viewmessage";
    // System messages use the prefix "8" instead, for example "8-42".
    String pid = "8-" + userId;
    
    RequestParams request = buildRequest(action);
    request.put("pid", pid);
    request.put("page", page);
    RequestSender.send(request, new MsgSystemHandler(this));
  }
  
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Request code 1 is the login started in onCreate. On RESULT_OK, userId is read again because
    // onCreate took it before login. Any other result loads nothing.
    switch (requestCode) {
    case 1:
      if (resultCode == RESULT_OK) {
      	userId = getMid();
      	loadLetters();
      }
    }
  }

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.mymsg_letter:
			String letterTag = (String) view.getTag();
			// The tag must parse as an int or parseInt throws. An equal tag means this tab is
			// already shown, so nothing reloads.
			if (Integer.parseInt(letterTag) != currentTab) {
				letterText.setTextColor(Color.parseColor("#e65757"));
				letterLine.setVisibility(View.VISIBLE);
				
				commendText.setTextColor(Color.parseColor("#4c5466"));
				commendLine.setVisibility(View.GONE);
				
				systemText.setTextColor(Color.parseColor("#4c5466"));
				systemLine.setVisibility(View.GONE);
				
				// Each tab switch resets and hides the load-more row, hides the unread count and
				// clears the list before loading page 1.
				loadMoreText.setText("加载更多");
				loadMoreText.setVisibility(View.GONE);
				
				unreadCountText.setVisibility(View.GONE);
				
				messageList.removeAllViews();
				
				page = "1";
				loadLetters();
				
				currentTab = Integer.parseInt(letterTag);
			}
			break;
		case R.id.mymsg_commend:
			String commendTag = (String) view.getTag();
			if (Integer.parseInt(commendTag) != currentTab) {
				letterText.setTextColor(Color.parseColor("#4c5466"));
				letterLine.setVisibility(View.GONE);
				
				commendText.setTextColor(Color.parseColor("#e65757"));
				commendLine.setVisibility(View.VISIBLE);
				
				systemText.setTextColor(Color.parseColor("#4c5466"));
				systemLine.setVisibility(View.GONE);
				
				// Opening commends hides commendIcon, just as opening system hides systemIcon.
				// Switching away does not show either icon again.
				commendIcon.setVisibility(View.GONE);
				
				loadMoreText.setText("加载更多");
				loadMoreText.setVisibility(View.GONE);
				
				unreadCountText.setVisibility(View.GONE);
				
				messageList.removeAllViews();
				
				page = "1";
				loadCommends();
				
				currentTab = Integer.parseInt(commendTag);
			}
			break;
		case R.id.mymsg_system:
			String systemTag = (String) view.getTag();
			if (Integer.parseInt(systemTag) != currentTab) {
				letterText.setTextColor(Color.parseColor("#4c5466"));
				letterLine.setVisibility(View.GONE);
				
				commendText.setTextColor(Color.parseColor("#4c5466"));
				commendLine.setVisibility(View.GONE);
				
				systemText.setTextColor(Color.parseColor("#e65757"));
				systemLine.setVisibility(View.VISIBLE);
				
				systemIcon.setVisibility(View.GONE);
				
				loadMoreText.setText("加载更多");
				loadMoreText.setVisibility(View.GONE);
				
				unreadCountText.setVisibility(View.GONE);
				
				messageList.removeAllViews();
				
				page = "1";
				loadSystemMessages();
				
				currentTab = Integer.parseInt(systemTag);
			}
			break;
		case R.id.title_leftback:
			// The launching intent is sent back as RESULT_OK with isOneReceiver false.
			intent = getIntent();
      intent.putExtra("isOneReceiver", false);
      setResult(RESULT_OK, intent);
      finish();
			break;
		default:
			break;
		}
	}
	
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_mymsg);

    initViews();
    
    action = "mymessages";
    // userId is read before the login check, so after a login onActivityResult has to read it
    // again.
    userId = getMid();
    page = "1";
    
    if (getMid().equals("0")) {  // 判断是否已经登录
      startActivityForResult(new Intent(this, LoginActivity.class), 1);
    } else {
      loadLetters();
    }
    
    // Listeners are attached on both branches, so tabs work even while the login screen is open.
    backButton.setOnClickListener(this);
    letterTab.setOnClickListener(this);
    commendTab.setOnClickListener(this);
    systemTab.setOnClickListener(this);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Here the back key still falls through to super.onKeyDown after finish(), unlike in
    // MyListenActivity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = getIntent();
      intent.putExtra("isOneReceiver", false);
      setResult(RESULT_OK, intent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
}
