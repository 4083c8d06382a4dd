/*
 * Shows an analysis page for one IELTS task type. It reads the type's display name and id from the
 * launching intent and fills the header, then sends one server request whose response is handed to
 * a TaskTypeCallback built with this activity. Taps go through onClick, which switches between a
 * short and a long content view or opens a question list for more practice. Several views and the
 * keyword and part2Title strings are package-visible, so other classes in this package can reach
 * them.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class SubjectanalysisActivity extends BaseActivity implements View.OnClickListener {

	private String taskTypeTable;
	private String taskTypeId;
	private String taskTypeName;

	private ImageView backButton;
	private ImageView searchButton;

	private TextView titleView;
	private TextView nameView;
	TextView shortContentView;
	TextView longContentView;
	private ImageView expandIcon;
	/**
	 * Defaults to false, so the first arrow tap takes the expand branch in onClick.
	 */
	private boolean isContentExpanded;
	private RelativeLayout testMoreLayout;
	TextView testMoreText;
	LinearLayout ideaLayout;
	LinearLayout ideaList;

	String keyword;
	String part2Title;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_leftback);
		searchButton = (ImageView) findViewById(R.id.title_search);
		titleView = (TextView) findViewById(R.id.title_title);
		searchButton.setVisibility(View.GONE);
		taskTypeName = getIntent().getStringExtra("tasktypefullname");
		titleView.setText(taskTypeName);
		nameView = (TextView) findViewById(R.id.subjectanalysis_name);
		// If the extra is absent, string concatenation turns null into the text null, so the
		// header still gets the suffix.
		nameView.setText(taskTypeName + "话题解析");
		shortContentView = (TextView) findViewById(R.id.subjectanalysis_shortcontent);
		longContentView = (TextView) findViewById(R.id.subjectanalysis_longcontent);
		expandIcon = (ImageView) findViewById(R.id.subjectanalysis_down);
		testMoreLayout = (RelativeLayout) findViewById(R.id.subjectanalysis_testmore);
		testMoreText = (TextView) findViewById(R.id.subjectanalysis_testmore_text);
		ideaLayout = (LinearLayout) findViewById(R.id.subjectanalysis_idea_layout);
		ideaList = (LinearLayout) findViewById(R.id.subjectanalysis_idea_list);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		expandIcon.setOnClickListener(this);
		testMoreLayout.setOnClickListener(this);
	}

	private void loadTaskAnalysis() {
		this.dismissLoadingDialog();
		// Dismiss is called before show on every request, whatever dialog state an earlier request
		// left behind.
		this.showLoadingDialog();
		RequestParams request = this.buildRequest(taskTypeTable);
		request.put("tasktypeid", taskTypeId);
		RequestSender.send(request, new TaskTypeCallback(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_leftback:
			this.finish();
			break;
		case R.id.subjectanalysis_down:
			// First tap (flag false) hides the short view, shows the long one, swaps the arrow
			// image and sets the flag true; the next tap reverses all four steps.
			if (isContentExpanded) {
				shortContentView.setVisibility(View.VISIBLE);
				longContentView.setVisibility(View.GONE);
				expandIcon
						.setImageResource(R.drawable.answerofrecord_openorclosecontent2x);
				isContentExpanded = false;
			} else {
				shortContentView.setVisibility(View.GONE);
				longContentView.setVisibility(View.VISIBLE);
				expandIcon.setImageResource(R.drawable.down_icon2x);
				isContentExpanded = true;
			}
			break;
		case R.id.subjectanalysis_testmore:
			intent = new Intent(this, QuestionListActivity.class);
			intent.putExtra("keyword", keyword);
			// For a part2Title of Travel the extra becomes Part2-Travel; a null part2Title gives
			// Part2-null.
			intent.putExtra("title", "Part2-" + part2Title);
			intent.putExtra("detail", "part2");
			intent.putExtra("part3", true);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_subjectanalysis);
		initViews();
		bindClickListeners();
		// The table name and id must be set before loadTaskAnalysis, which reads both to build the
		// request; initViews and bindClickListeners run first so the listeners have views to
		// attach to.
		taskTypeTable = "ielts_tasktype";
		taskTypeId = getIntent().getStringExtra("tasktypeid");
		loadTaskAnalysis();
	}

	View.OnClickListener clickListener = new TaskTypeClickListener(this);

}
