/*
 * Lists the Part3 questions related to the resid and keyword passed in the intent. Three loaders
 * send the same ielts_tasksofkeyword request with resid, keyword and page, and differ only in the
 * callback that handles the reply. loadPart3 runs once on create with Part3KeywordsCallback;
 * refreshPart3 uses Part3PageCallback and loadMorePart3 uses Part3RefreshCallback. Pulling up at
 * the bottom goes to Part3RefreshListener, row taps go to Part3DetailsClickListener, and keyword
 * tab clicks go to itemListener.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.QuestionListAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class Part3Activity extends BaseActivity implements View.OnClickListener {
	
	private ImageView leftBack;
	private ImageView searchButton;
	private TextView titleText;
	
	TextView partNum;
	RelativeLayout whiteLayout;
	LinearLayout selectedLayout;
	
	ListView list;
	QuestionListAdapter adapter;
	List items = new ArrayList();
	
	PullToRefreshListView listView;
	
	String totalPages;
	TextView footerText;
	TextView emptyText;
	String pageSize;
	String page;
	private int initialPage = 1;
	ArrayList listResIds = new ArrayList();
	ArrayList untestedResIds = new ArrayList();
	
	private String requestAction;
	private String resId;
	String keyword;
	// The selected keyword tab, set by Part3KeywordsCallback and Part3ItemListener.
	String selectedId;
	TextView selectedText;
	TextView selectedLine;
	
	private void initViews(){
		
		// Both extras are sent unchanged with every request.
		resId = getIntent().getStringExtra("resid");
		keyword = getIntent().getStringExtra("keyword");
		
		leftBack = (ImageView)findViewById(R.id.title_leftback);
		searchButton = (ImageView)findViewById(R.id.title_search);
	    titleText = (TextView)findViewById(R.id.title_title);
	    searchButton.setVisibility(View.GONE);
	    titleText.setText("与本题相关的Part3");
	    partNum = (TextView)findViewById(R.id.part3_num);
	    listView = (PullToRefreshListView)findViewById(R.id.part3_list);
	    list = listView.getRefreshableView();
	    whiteLayout = (RelativeLayout)findViewById(R.id.part3_white);
	    selectedLayout = (LinearLayout)findViewById(R.id.part3_selected);
	}
	
	
	private void bindListeners(){
		leftBack.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_part3);
		initViews();
		bindListeners();
		// The first request needs page set, because every loader sends it.
		page = "1";
		loadPart3();

		// Only pulling up is enabled, so the list can load more pages but has no pull-down
		// refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		View footerView = View.inflate(getApplication(), R.layout.list_view, null);
		// Passing true makes the footer selectable, so taps on it also reach
		// Part3DetailsClickListener.
		list.addFooterView(footerView,null,true);
		listView.setOnRefreshListener(new Part3RefreshListener(this));
		list.setOnItemClickListener(new Part3DetailsClickListener(this));
		
	}
	
	/**
	 * One shared listener is used for the keyword tabs; Part3ItemListener receives this activity.
	 */
	View.OnClickListener itemListener = new Part3ItemListener(this);
	

	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.title_leftback:
			 finish();
			 break;
		 default:
			 break;
		 }
		
	}


	
	/**
	 * Dismisses any loading dialog and shows it again, then asks for the current page; the reply
	 * goes to Part3KeywordsCallback.
	 */
	private void loadPart3(){
		
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "ielts_tasksofkeyword";
		RequestParams params = buildRequest(requestAction);
		params.put("resid",resId);
		params.put("keyword", keyword);
		params.put("page", page);
		RequestSender.send(params, new Part3KeywordsCallback(this));
	}

	
	
	/**
	 * Same request as loadPart3 for the current page value, but the reply is handled by
	 * Part3PageCallback.
	 */
	final void refreshPart3(){
		
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "ielts_tasksofkeyword";
		RequestParams params = buildRequest(requestAction);
		params.put("resid",resId);
		params.put("keyword", keyword);
		params.put("page", page);
		RequestSender.send(params, new Part3PageCallback(this));
	}
	
	/**
	 * Same request again, with the reply handled by Part3RefreshCallback; the page sent is
	 * whatever value the field holds when this runs.
	 */
	final void loadMorePart3(){
		
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "ielts_tasksofkeyword";
		RequestParams params = buildRequest(requestAction);
		params.put("resid",resId);
		params.put("keyword", keyword);
		params.put("page", page);
		RequestSender.send(params, new Part3RefreshCallback(this));
	}
	
	
	
}
