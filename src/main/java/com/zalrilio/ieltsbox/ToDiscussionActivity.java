/*
 * Lists the discussion posts for one resource and lets the user publish a post to a topic. On
 * create it requests page 1 of posts for the intent's resource id through a
 * DiscussionLoadCallback; publishPost sends the typed text with topicId through a
 * PublishDiscussionCallback. All four clickable views share one DiscussionClickListener. The
 * package-visible isReplyOpen flag decides whether the back key hides the reply box or leaves the
 * screen.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class ToDiscussionActivity extends BaseActivity {

	private String requestTable;
	private String resourceId;
	/**
	 * Sent to the server as a string; this class never changes it from 1.
	 */
	private String page = "1";

	private ImageView backButton;
	private ImageView searchButton;
	private ImageView exitButton;
	private TextView titleView;
	LinearLayout discussionList;
	private TextView publishView;
	private TextView publishButton;
	RelativeLayout textLayout;
	RelativeLayout discussLayout;
	boolean isReplyOpen;
	private EditText editText;
	String topicId;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleView = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		titleView.setText("参与讨论");
		discussionList = (LinearLayout) findViewById(R.id.discussion_list);
		textLayout = (RelativeLayout) findViewById(R.id.discussion_text);
		exitButton = (ImageView) findViewById(R.id.discussion_edittext_exit);
		editText = (EditText) findViewById(R.id.discussion_edittext);
		publishButton = (TextView) findViewById(R.id.discussion_edittext_publish);
		publishView = (TextView) findViewById(R.id.discussion_publish);
		discussLayout = (RelativeLayout) findViewById(R.id.id_todisscuess);
	}

	/**
	 * Package-visible and final, so other classes in this package can call it to reload; each call
	 * resends resid with the current page.
	 */
	final void loadDiscussions() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		requestTable = "ielts_taskdiscuss";
		RequestParams request = this.buildRequest(requestTable);
		request.put("resid", resourceId);
		request.put("page", page);
		RequestSender.send(request, new DiscussionLoadCallback(ToDiscussionActivity.this));
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(clickListener);
		publishView.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
	}

	private String contentText;

	final void publishPost() {
		this.dismissLoadingDialog();
		this.showLoadingDialog();
		requestTable = "ielts_addpost";
		// The text is read at send time and sent as-is, so an empty box posts an empty content
		// string; type is always 0 here.
		contentText = editText.getText().toString();
		RequestParams request = this.buildRequest(requestTable);
		request.put("type", "0");
		request.put("topicid", topicId);
		request.put("content", contentText);
		RequestSender.send(request, new PublishDiscussionCallback(
				ToDiscussionActivity.this));
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when
	 * bindClickListeners hands it to the four views.
	 */
	private View.OnClickListener clickListener = new DiscussionClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_discussion);
		initViews();
		// resid is read before loadDiscussions, which puts it into the request.
		resourceId = getIntent().getStringExtra("resid");
		loadDiscussions();
		bindClickListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the reply box first, otherwise leaves the screen
			if (isReplyOpen == true) {
				textLayout.setVisibility(View.GONE);
				isReplyOpen = false;
			} else {
				this.finish();
			}
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
