/*
 * Switches between two server lists on the one activity_month layout. The Part 1 tab asks
 * "ielts_tasktypes" and the Part 2 tab asks "ielts_tasks", each with a "detail" naming the
 * difficult set, and their replies go to TaskTypesResponseHandler and QuestionPageResponseHandler,
 * both built with this activity. The lists, adapters and views those handlers and
 * DifficultQuestionItemClickListener can reach are package-visible fields here. currentTab is
 * updated before each load, and a tap on the tab already shown is ignored.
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
import com.zalrilio.ielts.adapter.QuestionListAdapter;
import com.zalrilio.ielts.adapter.QuestionTypesAdapter;
import com.zalrilio.ielts.bean.Question;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * The difficult questions ("难题"), laid out like MonthActivity on its layout: tab 1 lists the
 * Part 1 topic types, tab 2 (selected on open) the Part 2 questions, both in one list without
 * paging.
 */
public class DifficultQuestionsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;

	private RelativeLayout partOneLayout, partTwoLayout;
	private TextView partOneText, partOneLine, partTwoText, partTwoLine;

	private PullToRefreshListView pullListView;
	ListView listView;
	/**
	 * Made visible on each tab switch; nothing in this class hides it again.
	 */
	RelativeLayout whiteLayout;
	RelativeLayout tipsLayout;
	TextView monthNumView;
	TextView monthTimeView;

	// Tab 1: topic types
	List<Question> questionList = new ArrayList<Question>();
	QuestionTypesAdapter questionAdapter;
	// Tab 2: questions, with the resids and untested resids passed to DetailsQuestionActivity
	List taskList = new ArrayList();
	QuestionListAdapter taskAdapter;
	ArrayList<String> listResIds = new ArrayList<String>();
	ArrayList<String> untestedResIds = new ArrayList<String>();

	/**
	 * 1 or 2, the selected tab; the tabs' view tags carry the same numbers.
	 */
	int currentTab = 2;

	/**
	 * Must run after setContentView, since every lookup is in activity_month. The search icon and
	 * the tips row are hidden here.
	 */
	private void initViews() {
		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("难题");

		tipsLayout = (RelativeLayout) findViewById(R.id.month_tips);
		tipsLayout.setVisibility(View.GONE);
		partOneLayout = (RelativeLayout) findViewById(R.id.month_part1);
		partOneText = (TextView) findViewById(R.id.month_part1_text);
		partOneLine = (TextView) findViewById(R.id.month_part1_line);
		partTwoLayout = (RelativeLayout) findViewById(R.id.month_part2);
		partTwoText = (TextView) findViewById(R.id.month_part2_text);
		partTwoLine = (TextView) findViewById(R.id.month_part2_line);

		pullListView = (PullToRefreshListView) findViewById(R.id.month_list);
		listView = pullListView.getRefreshableView();
		monthNumView = (TextView) findViewById(R.id.month_num);
		monthTimeView = (TextView) findViewById(R.id.month_time);
		whiteLayout = (RelativeLayout) findViewById(R.id.month_white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_month);
		initViews();
		leftBack.setOnClickListener(this);
		partOneLayout.setOnClickListener(this);
		partTwoLayout.setOnClickListener(this);
		// No paging: the replies carry no page to ask for next.
		pullListView.setMode(Mode.DISABLED);
		listView.setOnItemClickListener(new DifficultQuestionItemClickListener(this));
		// Opens on tab 2 to match currentTab's initial value of 2; tab 1 loads only when it is
		// picked.
		loadPartTwo();
	}

	private void loadPartOne() {
		// Dismissing before showing replaces a dialog left open by an earlier load instead of
		// stacking a second one.
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams requestBuilder = buildRequest("ielts_tasktypes");
		requestBuilder.put("detail", "part1_difficult");
		RequestSender.send(requestBuilder, new TaskTypesResponseHandler(this));
	}

	private void loadPartTwo() {
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams requestBuilder = buildRequest("ielts_tasks");
		// Empty keyword, page 1 and tested -1 are fixed values; with paging off, only page 1 is
		// ever requested.
		requestBuilder.put("detail", "part2_difficult");
		requestBuilder.put("keyword", "");
		requestBuilder.put("page", "1");
		requestBuilder.put("tested", "-1");
		RequestSender.send(requestBuilder, new QuestionPageResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.month_part1:
			// The tab's tag is a String such as "1". parseInt gives 1, which equals currentTab
			// while tab 1 is shown, so that tap does nothing. A tag that is not a number throws
			// NumberFormatException.
			if (Integer.parseInt((String) v.getTag()) != currentTab) {
				currentTab = 1;
				whiteLayout.setVisibility(View.VISIBLE);
				tipsLayout.setVisibility(View.GONE);
				partOneText.setTextColor(Color.parseColor("#e65757"));
				partOneLine.setVisibility(View.VISIBLE);
				partTwoText.setTextColor(Color.parseColor("#4c5466"));
				partTwoLine.setVisibility(View.GONE);
				loadPartOne();
			}
			break;
		case R.id.month_part2:
			if (Integer.parseInt((String) v.getTag()) != currentTab) {
				currentTab = 2;
				whiteLayout.setVisibility(View.VISIBLE);
				// Unlike the tab 1 branch, this one leaves tipsLayout as it is.
				partTwoText.setTextColor(Color.parseColor("#e65757"));
				partTwoLine.setVisibility(View.VISIBLE);
				partOneText.setTextColor(Color.parseColor("#4c5466"));
				partOneLine.setVisibility(View.GONE);
				// The handler only appends the id lists, so they are emptied before the reload.
				listResIds.removeAll(listResIds);
				untestedResIds.removeAll(untestedResIds);
				loadPartTwo();
			}
			break;
		}
	}
}
