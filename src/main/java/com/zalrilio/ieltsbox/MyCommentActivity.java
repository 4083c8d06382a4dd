/*
 * Lists comments the user received or sent, in two tabs. Every request uses "mycomments" with the
 * current listType ("receive" or "send"), pageNum and restype "-1". loadReceived and loadSent
 * store listType and request a page, each with its own callback. refreshList and loadMoreComments
 * resend with whatever listType and pageNum are current, so callers set pageNum first. Tab taps
 * compare the view's tag with currentTab, clear items and restart at page 1.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.MyMsgAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private TextView receiveText;
	private TextView receiveLine;
	private TextView sendText;
	private TextView sendLine;
	private RelativeLayout receiveTab;
	private RelativeLayout sendTab;
	PullToRefreshListView commentListView;
	ListView commentListInner;
	MyMsgAdapter commentAdapter;
	TextView moreText;

	/**
	 * 1 matches the receive tab that onCreate loads.
	 */
	int currentTab = 1;

	List items = new ArrayList();

	String pageNum;
	String totalPages;
	String resultType;
	String recordId;

	private String requestName;
	private String listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycommend);

		initViews();

		// Set once here; all four request methods send it.
		requestName = "mycomments";

		mid = getMid();
		sid = getSid();

		// Must be set before loadReceived, which reads it into the request.
		pageNum = "1";

		leftBack.setOnClickListener(this);
		receiveTab.setOnClickListener(this);
		sendTab.setOnClickListener(this);

		loadReceived("receive");
	}

	private void initViews() {
		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		titleSearch.setVisibility(View.GONE);
		titleText.setText("我的点评");

		receiveTab = (RelativeLayout) findViewById(R.id.mycommend_receive);
		receiveText = (TextView) findViewById(R.id.mycommend_receive_text);
		receiveLine = (TextView) findViewById(R.id.mycommend_receive_line);
		sendTab = (RelativeLayout) findViewById(R.id.mycommend_send);
		sendText = (TextView) findViewById(R.id.mycommend_send_text);
		sendLine = (TextView) findViewById(R.id.mycommend_send_line);
		moreText = (TextView) findViewById(R.id.mycommend_more);
		commentListView = (PullToRefreshListView) findViewById(R.id.mycommend_list);
		commentListInner = commentListView.getRefreshableView();

		// Pull-up refresh and item clicks are wired up here, before the first load.
		commentListView.setMode(Mode.PULL_UP_TO_REFRESH);
		commentListView.setOnRefreshListener(new CommentRefreshListener(this));
		commentListInner
				.setOnItemClickListener(new CommentItemClickListener(this));
	}

	private void loadReceived(String listType) {
		// Pull-up is switched on again for each tab load.
		commentListView.setMode(Mode.PULL_UP_TO_REFRESH);
		dismissLoadingDialog();
		showLoadingDialog();

		// Stored so refreshList and loadMoreComments resend for the same tab.
		this.listType = listType;

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", this.listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new CommentsCallback(this));
	}

	/**
	 * Identical to loadMoreComments except for the callback: MyCommentLoadHandler here,
	 * MyCommentNextPageHandler there.
	 */
	final void refreshList() {
		dismissLoadingDialog();
		showLoadingDialog();

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new MyCommentLoadHandler(this));
	}

	final void loadMoreComments() {
		dismissLoadingDialog();
		showLoadingDialog();

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new MyCommentNextPageHandler(this));
	}

	/**
	 * Same as loadReceived except that the response goes to MyCommentFirstPageHandler instead of
	 * CommentsCallback.
	 */
	private void loadSent(String listType) {
		commentListView.setMode(Mode.PULL_UP_TO_REFRESH);
		dismissLoadingDialog();
		showLoadingDialog();

		this.listType = listType;

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", this.listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new MyCommentFirstPageHandler(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int tagId;
		switch (id) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.mycommend_receive:
			String receiveTagS = (String) v.getTag();
			// A non-numeric tag makes parseInt throw; tapping the current tab does nothing.
			tagId = Integer.parseInt(receiveTagS);
			if (tagId != currentTab) {
				receiveText.setTextColor(Color.parseColor("#e65757"));
				receiveLine.setVisibility(View.VISIBLE);
				sendText.setTextColor(Color.parseColor("#4c5466"));
				sendLine.setVisibility(View.GONE);
				// The list is emptied and paging restarted before the new load, and currentTab
				// changes only after the request is sent.
				items.removeAll(items);
				pageNum = "1";
				loadReceived("receive");
				currentTab = tagId;
			}
			break;
		case R.id.mycommend_send:
			String sendTagS = (String) v.getTag();
			tagId = Integer.parseInt(sendTagS);
			if (tagId != currentTab) {
				receiveText.setTextColor(Color.parseColor("#4c5466"));
				receiveLine.setVisibility(View.GONE);
				sendText.setTextColor(Color.parseColor("#e65757"));
				sendLine.setVisibility(View.VISIBLE);
				items.removeAll(items);
				pageNum = "1";
				loadSent("send");
				currentTab = tagId;
			}
			break;
		}
	}
}
