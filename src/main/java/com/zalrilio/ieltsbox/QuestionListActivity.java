/*
 * Shows a pull-up list of questions filtered by the keyword and detail extras of the launching
 * intent. onCreate reads the extras, sets the request defaults (task key, tested "-1", page "1")
 * and sends the first page request, whose response goes to QuestionPageCallback. reloadData sends
 * the same parameters but hands the reply to QuestionRefreshCallback. Pull-up refreshes and item
 * taps go to listener classes built around this activity, which can reach its package-private
 * fields such as page, totalPages and the list buffers.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.QuestionListAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private ImageView searchButton;
	private TextView titleView;
	TextView numView;
	PullToRefreshListView pullListView;
	ListView listView;
	QuestionListAdapter listAdapter;
	/**
	 * Package-private list state, reachable by the same-package callbacks and listeners that are
	 * given this activity.
	 */
	List items = new ArrayList();
	ArrayList listResIds = new ArrayList();
	ArrayList untestedResIds = new ArrayList();
	private String keyword;
	private String detail;
	private String taskKey;
	String totalPages;
	String page;
	private String tested;
	private View footerView;

	/**
	 * initialize views 
	 */
	private void initViews() {
		keyword = getIntent().getStringExtra("keyword");
		Log.i("keyword....", keyword);
		detail = getIntent().getStringExtra("detail");
		String title = getIntent().getStringExtra("title");
		numView = (TextView) findViewById(R.id.questionlist_num);
		
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleView = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleView.setText(title);

		pullListView = (PullToRefreshListView) findViewById(R.id.questionlist_list);
		// The wrapped ListView is the one that takes the footer and the item click listener, while
		// the pull wrapper itself only gets the refresh listener.
		listView = pullListView.getRefreshableView();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_leftback:
			finish();
			break;
		}

	}

	/**
	 * Sends the current filters and page as they stand, so page must already hold the page to
	 * fetch.
	 */
	private void loadData() {
		showLoadingDialog();// show loading message
		this.dismissLoadingDialog();// dismiss loading message
		RequestParams builder = buildRequest(taskKey);
		builder.put("detail", detail);
		builder.put("keyword", keyword);
		builder.put("tested", tested);
		builder.put("page", page);
		Log.i("keyword", keyword+"..."+detail);
		RequestSender.send(builder,
				new QuestionPageCallback(this));
	}

	/**
	 * Builds the same request as loadData, but the reply goes to QuestionRefreshCallback; it is
	 * final and package-private so same-package classes can call it.
	 */
	final void reloadData() {
		showLoadingDialog();// show loading message
		this.dismissLoadingDialog();// dismiss loading message
		RequestParams builder = buildRequest(taskKey);
		builder.put("detail", detail);
		builder.put("keyword", keyword);
		builder.put("tested", tested);
		builder.put("page", page);
		RequestSender.send(builder,
				new QuestionRefreshCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questionlist);
		initViews();
		bindListeners();
		// These defaults must be set before loadData, which puts taskKey, tested and page into the
		// request.
		taskKey = "ielts_tasks";
		tested = "-1";
		page = "1";
		loadData();

		// Only pulling up at the end of the list fires the refresh listener.
		pullListView.setMode(Mode.PULL_UP_TO_REFRESH);
		footerView = View.inflate(getApplication(), R.layout.list_view, null);
		listView.addFooterView(footerView, null, true);
		pullListView
				.setOnRefreshListener(new QuestionListRefreshListener(this));
		listView.setOnItemClickListener(new QuestionItemClickListener(this));
	}

}
