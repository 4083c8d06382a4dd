/*
 * Runs the app's home screen. Two bottom tabs show either TestCenterFragment or
 * OriginalityFragment in the home_fragment container, hiding the other in the same transaction. A
 * side SlidingMenu holds user-center entries that each close the menu and open another screen.
 * When getMid() returns "0" the user is logged out, and the menu button and menu key open
 * LoginActivity instead of the menu. Receivers for "loginsuccess" and "jpush" are registered in
 * onCreate and unregistered in onDestroy; push broadcasts light two red dots that opening the
 * messages screen clears. exitPending and exitHandler carry the double-press exit state.
 */
package com.zalrilio.ieltsbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zalrilio.ielts.fragment.OriginalityFragment;
import com.zalrilio.ielts.fragment.TestCenterFragment;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.SlidingMenu;

public class HomePageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView leftBackButton;
    private ImageView searchButton;
    private TextView titleText;

    private RelativeLayout testTab;
    private RelativeLayout originalityTab;
    /**
     * Made visible whenever code here opens the menu and hidden whenever it closes it; clicking it
     * closes the menu.
     */
    private RelativeLayout hideLayout;
    private RelativeLayout userInfoLayout;

    private LinearLayout friendsItem;
    private LinearLayout offlineItem;
    private LinearLayout pointItem;
    private LinearLayout testedItem;
    private LinearLayout listenItem;
    private LinearLayout commendItem;
    private LinearLayout collectionsItem;
    private LinearLayout messageItem;
    private LinearLayout settingItem;
    /**
     * Disabled when clicked, before the request is sent, so further taps do nothing while it stays
     * disabled.
     */
    LinearLayout markItem;

    private SlidingMenu slidingMenu;
    TestCenterFragment testCenterFragment;
    private OriginalityFragment originalityFragment;
    private FragmentManager fragmentManager;

    private String requestAction;
    
    ImageView messageNewDot;
    ImageView leftBackTipDot;
    
    /**
     * Both receivers are built with this activity in field initializers, before onCreate registers
     * them.
     */
    private MyBroadcastReciver jpushReceiver=new MyBroadcastReciver(this);
    private LoginSuccessReceiver loginReceiver=new LoginSuccessReceiver(this);
    
    /**
     * Member id that the current testCenterFragment was made for, or "0" when logged out; the test
     * tab rebuilds the fragment when getMid() no longer matches.
     */
    String currentUserId;
    
    private int friendsCount;
    
    /**
     * Set by the push receiver; cleared when the messages screen is opened or returns OK.
     */
    boolean hasNewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homepage);
        initViews();
        bindListeners();
        loadSiteInfo();
        loadMemberInfo();
        // If memberInfo is still null after loading, the user is treated as "0", i.e. logged out.
        if(memberInfo==null)
        	currentUserId="0";
        else currentUserId=getMid();
        // Asks Umeng's update agent to check for a newer app version.
        UmengUpdateAgent.update(this);
        // Only the test fragment is added at start. The originality fragment is added on its first
        // tab click, which checks isAdded so it is not added twice.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.home_fragment, testCenterFragment);
        transaction.commit();
        // Kept until onDestroy: LoginActivity covers (stops) this page when it sends "loginsuccess",
        // and a push may come while another screen covers it.
        registerLoginReceiver();
        registerJpushReceiver();
    }

    private void initViews() {
        leftBackButton = (ImageView) findViewById(R.id.home_leftback);
        searchButton = (ImageView) findViewById(R.id.home_search);
        titleText = (TextView) findViewById(R.id.home_title);
        slidingMenu = (SlidingMenu) findViewById(R.id.id_menu);
        // Sliding is switched off; every open and close here goes through toggle().
        slidingMenu.setAbleToSliding(false);
        // Both fragments exist from the start, so the tab handlers can call isAdded, show and hide
        // on them without null checks.
        testCenterFragment = new TestCenterFragment();
        originalityFragment = new OriginalityFragment();
        fragmentManager = getSupportFragmentManager();

        testTab = (RelativeLayout) findViewById(R.id.home_bottomtest);
        originalityTab = (RelativeLayout) findViewById(R.id.home_bottomoriginality);
        hideLayout = (RelativeLayout) findViewById(R.id.home_hidelayout);
        userInfoLayout = (RelativeLayout) findViewById(R.id.usercenter_info);

        friendsItem = (LinearLayout) findViewById(R.id.usercenter_myfriends);
        offlineItem = (LinearLayout) findViewById(R.id.usercenter_offline);
        pointItem = (LinearLayout) findViewById(R.id.usercenter_point);
        testedItem = (LinearLayout) findViewById(R.id.usercenter_tested);
        listenItem = (LinearLayout) findViewById(R.id.usercenter_listen);
        commendItem = (LinearLayout) findViewById(R.id.usercenter_commend);
        collectionsItem = (LinearLayout) findViewById(R.id.usercenter_collections);
        messageItem = (LinearLayout) findViewById(R.id.usercenter_message);
        settingItem = (LinearLayout) findViewById(R.id.usercenter_setting);
        markItem = (LinearLayout) findViewById(R.id.usercenter_mark);
        
        messageNewDot=(ImageView) findViewById(R.id.usercenter_message_new);
        leftBackTipDot=(ImageView) findViewById(R.id.home_leftback_tixing);
    }

    private void bindListeners() {
        leftBackButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        testTab.setOnClickListener(this);
        originalityTab.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        friendsItem.setOnClickListener(this);
        offlineItem.setOnClickListener(this);
        pointItem.setOnClickListener(this);
        testedItem.setOnClickListener(this);
        listenItem.setOnClickListener(this);
        commendItem.setOnClickListener(this);
        collectionsItem.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        markItem.setOnClickListener(this);
    }

    /**
     * Uses the same "mhere" action as the coin screen, with the reply handled by
     * MarkResponseCallback.
     */
    private void loadMyHere() {
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "mhere";
		RequestSender.send(buildRequest(requestAction),
				new MarkResponseCallback(this));
	}
    
    private void registerLoginReceiver()
    {
    	IntentFilter filter = new IntentFilter();
        filter.addAction("loginsuccess");
        registerReceiver(loginReceiver, filter);
  	}
    
    private void registerJpushReceiver()
    {
    	IntentFilter filter = new IntentFilter();
        filter.addAction("jpush");
        registerReceiver(jpushReceiver, filter);
  	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The friends screen is opened with code 1 right after the menu is toggled; an OK result
        // toggles it again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
        	slidingMenu.toggle();
        }
        
        if (requestCode == 2 && resultCode == RESULT_OK) {
        	Log.i("back", "receiver");
        	// Only an explicit afterLogin of true reloads the test center; a missing extra reads
        	// as false.
        	if(data.getBooleanExtra("afterLogin", false))
        	{
        		testCenterFragment.loadHomeData();
        	}
        }
        
        if (requestCode == 12 && resultCode == RESULT_OK) {
        	// Defaults to false. A messages result without "isOneReceiver" stops later "jpush"
        	// broadcasts from lighting the dots, because MyBroadcastReciver checks this flag. The
        	// dots and hasNewMessage are cleared either way.
        	isOneReceiver=data.getBooleanExtra("isOneReceiver", false);
			messageNewDot.setVisibility(View.GONE);
			leftBackTipDot.setVisibility(View.GONE);
			hasNewMessage=false;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_leftback:
            	// A member id of "0" means logged out, so the login screen opens instead of the
            	// menu.
            	if(getMid().equals("0"))
            	{
            		intent.setClass(getApplication(), LoginActivity.class);
                    startActivity(intent);
            	}
            	else
            	{
            		slidingMenu.toggle();
            		// The overlay is made visible only when this toggle has opened the menu.
            		if (slidingMenu.isOpen()) {
            			hideLayout.setVisibility(View.VISIBLE);
            		}
            	}
                break;
            case R.id.home_bottomtest:
                titleText.setText("雅思口语");
                searchButton.setVisibility(View.VISIBLE);
                // The selected tab turns #e65757 and the other #4c5466; the originality case
                // mirrors this.
                testTab.setBackgroundColor(Color.parseColor("#e65757"));
                originalityTab.setBackgroundColor(Color.parseColor("#4c5466"));
                FragmentTransaction testTransaction = fragmentManager.beginTransaction();
                Log.i("mid", currentUserId+"=="+getMid());
                // The logged-in user changed: replace the test center with a fresh one
                if(!getMid().equals(currentUserId))
                {
                	// replace removes every fragment in home_fragment, originalityFragment
                	// included, so the next originality tab click takes the add branch.
                	testCenterFragment=new TestCenterFragment();
                	testTransaction.replace(R.id.home_fragment, testCenterFragment);
                	testTransaction.show(testCenterFragment);
                	// Updated so later clicks take the show branch until the member changes again.
                	currentUserId=getMid();
                }
                else if (testCenterFragment.isAdded()) {
                    testTransaction.show(testCenterFragment);
                } else {
                    testTransaction.add(R.id.home_fragment, testCenterFragment);
                    testTransaction.show(testCenterFragment);
                }
                // Hidden in the same transaction, so only one fragment is visible after commit.
                testTransaction.hide(originalityFragment);
                testTransaction.commit();
                break;
            case R.id.home_bottomoriginality:
                titleText.setText("原创精华");
                searchButton.setVisibility(View.GONE);
                testTab.setBackgroundColor(Color.parseColor("#4c5466"));
                originalityTab.setBackgroundColor(Color.parseColor("#e65757"));
                FragmentTransaction originalityTransaction = fragmentManager.beginTransaction();
                if (originalityFragment.isAdded()) {
                    originalityTransaction.show(originalityFragment);
                } else {
                    originalityTransaction.add(R.id.home_fragment, originalityFragment);
                    originalityTransaction.show(originalityFragment);
                }
                originalityTransaction.hide(testCenterFragment);
                originalityTransaction.commit();
                break;
            case R.id.home_hidelayout:
                slidingMenu.toggle();
                hideLayout.setVisibility(View.GONE);
                break;
            case R.id.usercenter_info:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(this, UserinfoActivity.class));
                break;
            case R.id.usercenter_myfriends:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                Intent friendsIntent=new Intent(getApplication(), MyFriendsActivity.class);
                // The count is read from the test fragment at click time and goes to the friends
                // screen as "friendsnum".
                friendsCount=testCenterFragment.getSocialCount();
                friendsIntent.putExtra("friendsnum", friendsCount);
                startActivityForResult(friendsIntent, 1);
                break;
            case R.id.usercenter_offline:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MyOfflineActivity.class));
                break;
            case R.id.usercenter_point:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MypointActivity.class));
                break;
            case R.id.usercenter_tested:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MyTestedActivity.class));
                break;
            case R.id.usercenter_listen:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MyListenActivity.class));
                break;
            case R.id.usercenter_commend:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MyCommentActivity.class));
                break;
            case R.id.usercenter_collections:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), MyCollectionActivity.class));
                break;
            case R.id.usercenter_message:
            	// Dots are cleared on the way in; a code 12 result clears them again and sets
            	// isOneReceiver.
            	if(hasNewMessage)
            	{
            		messageNewDot.setVisibility(View.GONE);
    				leftBackTipDot.setVisibility(View.GONE);
    				hasNewMessage=false;
            	}
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivityForResult(new Intent(getApplication(), MyMsgActivity.class), 12);
                break;
            case R.id.usercenter_setting:
            	hideLayout.setVisibility(View.GONE);
                slidingMenu.toggle();
                startActivity(new Intent(getApplication(), SettingActivity.class));
                break;
            case R.id.usercenter_mark:
            	markItem.setEnabled(false);
            	loadMyHere();
            	break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back and menu, super.onKeyDown is not called and false is returned, so the
        // Activity's default back action does not run; leaving happens only through handleExit.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back closes the menu, then the search, and only then asks to exit
        	if (slidingMenu.isOpen()) {
                slidingMenu.toggle();
                hideLayout.setVisibility(View.GONE);
        	} 
        	else if(testCenterFragment.isSearchVisible())
        	{
        		testCenterFragment.hideSearch();
        	}
        	else
        	{
        		handleExit();
        	}
        }
        else if(keyCode == KeyEvent.KEYCODE_MENU) {
        	if(getMid().equals("0")){
        		startActivity(new Intent(this, LoginActivity.class));
        	}
        	else{
        		slidingMenu.toggle();
        		// The overlay follows the menu's state after each toggle.
        		if (slidingMenu.isOpen())
				hideLayout.setVisibility(View.VISIBLE);
        		else
        		hideLayout.setVisibility(View.GONE);
        	}
    	}
        else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void onDestroy() {
    	// Each receiver is unregistered once here, matching its single registration in onCreate;
    	// unregistering a receiver that is not registered throws IllegalArgumentException.
    	super.onDestroy();
    	unregisterReceiver(loginReceiver);
    	unregisterReceiver(jpushReceiver);
    }
    
    
    /**
     * Set true by a first back press; handleExit posts message 0 to exitHandler 2000 ms later, and
     * while this stays true the next press exits.
     */
    boolean exitPending=false;
    /**
     * Starts true, so pushes light the dots until a messages result sets it.
     */
    boolean isOneReceiver=true;
    
    private Handler exitHandler=new ResetFlagHandler(this);
    
    // First press shows a hint; a second press within two seconds leaves the app
    public void handleExit()
	{
		if(!exitPending)
		{
			exitPending=true;
			showToast("再按一次退出程序");
			exitHandler.sendEmptyMessageDelayed(0, 2000L);
		}
		else {
			// The home screen is brought up and this activity finished; then the analytics agent
			// is told the process is ending before System.exit(0) stops it.
			Intent startMain=new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
			finish();
			MobclickAgent.onKillProcess(this);
			
			System.exit(0);
		}
	}

	/**
	 * Static, and holds the activity passed in rather than an implicit outer reference; it touches
	 * the activity's views only for the "jpush" action, and only while isOneReceiver is true.
	 */
	public static class MyBroadcastReciver extends BroadcastReceiver
	{
		final HomePageActivity activity;
	
		public MyBroadcastReciver(HomePageActivity activity)
		{
			super();
			this.activity=activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action=intent.getAction();
			if(action.equals("jpush")&&activity.isOneReceiver)
			{
				activity.leftBackTipDot.setVisibility(View.VISIBLE);
				activity.messageNewDot.setVisibility(View.VISIBLE);
				activity.hasNewMessage=true;
			}
		
		}
	}
}
