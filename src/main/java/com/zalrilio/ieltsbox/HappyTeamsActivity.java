/*
 * Lists discussion topics for the category passed in the "faqcid" extra, loading them a page at a
 * time through "discusshome" requests answered by DiscussListCallback. The member id read at start
 * is kept in loginState, so the back button can tell whether login changed while this screen was
 * open; if it did, the button broadcasts refreshes before leaving. The title-bar button opens
 * either login or the publish screen. A successful return from publishing clears the list and
 * reloads from page 1.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class HappyTeamsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
    private ImageView searchButton;
    private TextView titleText;
    PullToRefreshScrollView refreshScrollView;
    LinearLayout topicList;
    TextView moreButton;
    private String requestAction;
    private String loginState;
    private String faqcId;
    String page;
    String totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_happyteams);
        initViews();
        // Captured before any navigation so the back handler can compare it with the current
        // getMid().
        loginState=getMid();
        page="1";
        faqcId=getIntent().getStringExtra("faqcid");
        Log.i("topicid", faqcId);
        loadTopics();
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Only a pull up from the bottom fires PageRefreshListener, which matches page-by-page
        // loading.
        refreshScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
        refreshScrollView.setOnRefreshListener(new PageRefreshListener(this));
    }

    private void initViews() {
    	backButton = (ImageView) findViewById(R.id.title_leftback);
        searchButton = (ImageView) findViewById(R.id.title_search);
        titleText = (TextView) findViewById(R.id.title_title);
        titleText.setText("考友讨论区");
        searchButton.setImageResource(R.drawable.publishtopic2x);
        refreshScrollView=(PullToRefreshScrollView) findViewById(R.id.happyteams_scrollview);
        topicList=(LinearLayout) findViewById(R.id.happyteams_list);
    	moreButton = (TextView) findViewById(R.id.happyteams_more);
    }

    View.OnClickListener moreListener=new EssenceItemClickListener(this);

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_leftback:
            	if(getMid().equals(loginState))
            		finish();
            	else
            	{
            		// Login state changed while here: tell the other screens to refresh
            		Intent intent0 = new Intent();
                	// Matches the "loginsuccess" filter that HomePageActivity registers, so its
                	// LoginSuccessReceiver runs.
                	intent0.setAction("loginsuccess");
                	sendBroadcast(intent0);
                	
                	Intent intent2 = new Intent();
                	intent2.setAction("Refresh");
                	intent2.putExtra("who", true);
                	sendBroadcast(intent2);
                	
                	// The starting intent is reused as the result and marked with "login" set to
                	// false.
                	Intent intent1 =getIntent();
                	intent1.putExtra("login", false);
                	setResult(RESULT_OK, intent1);
            		finish();
            	}
                break;
            case R.id.title_search:
            	// A member id of "0" counts as logged out here, as on the home page.
            	if(getMid().equals("0"))
            	{
            		intent.setClass(this, LoginActivity.class);
                	startActivity(intent);
            	}
            	else
            	{
            		intent.setClass(this, PublishTopicActivity.class);
            		intent.putExtra("faqcid", faqcId);
            		// Request code 1 is the one onActivityResult checks.
            		startActivityForResult(intent, 1);
            	}
                break;
        }
    }
    
    final void loadTopics(){
    	dismissLoadingDialog();
    	showLoadingDialog();
    	requestAction="discusshome";
    	RequestParams builder=buildRequest(requestAction);
    	builder.put("page", page);
    	builder.put("faqcid", faqcId);
    	Log.i("discusshome_params", requestAction+page+faqcId);
    	RequestSender.send(builder, new DiscussListCallback(this));
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        if (requestCode == 1 && resultCode == RESULT_OK) {
        	// Defaults to true, so a result without a "back" extra also triggers the reload.
        	if(data.getBooleanExtra("back", true))
        	{
        		// Old rows are cleared and page is reset before loading, so page 1 is not appended
        		// under the existing topics.
        		topicList.removeAllViews();
        		page="1";
        		loadTopics();
        	}
        }
    }
}
