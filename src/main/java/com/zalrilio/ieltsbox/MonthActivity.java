/*
 * Lists this month's high-frequency questions under two tabs. Part 2 loads first: loadPartTwo
 * sends "ielts_tasks" with detail "part2_hf", keyword, page and tested, and pull-up refresh is
 * handed to MonthRefreshListener. Tapping part 1 disables refreshing, empties questions and sends
 * a single "ielts_tasktypes" request with detail "part1_hf". Tapping part 2 again resets the query
 * and clears the list state before reloading. selectedTab, compared with each tab view's numeric
 * tag, decides whether a tap switches tabs at all.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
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

public class MonthActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private RelativeLayout partOneLayout;
	private TextView partOneText;
	private TextView partOneLine;
	private RelativeLayout partTwoLayout;
	private TextView partTwoText;
	private TextView partTwoLine;
	TextView numText;
	TextView timeText;
	PullToRefreshListView listView;
	ListView listViewInner;

	/**
	 * Records getMid() at start, so the back button can compare it with the current value to
	 * choose between finishing and opening the home page.
	 */
	private String sourcePage;
	String pageNum;
	private String keyword;
	private String tested;

	private String requestName;
	private String detailType;
	QuestionTypesAdapter monthAdapter;
	QuestionListAdapter taskAdapter;

	List<Question> questions = new ArrayList<Question>();
	List recordItems = new ArrayList();

	RelativeLayout whiteLayout;

	String totalPages;

	/**
	 * Both lists are cleared together with recordItems when part 2 is reselected.
	 */
	ArrayList listResIds = new ArrayList();
	ArrayList untestedResIds = new ArrayList();

	/**
	 * Starts at 2 to match the part-2 load in onCreate, so a tap whose tag parses to 2 is ignored
	 * until part 1 has been chosen.
	 */
	int selectedTab = 2;

	private void initViews() {
		sourcePage = getMid();

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		titleSearch.setVisibility(View.GONE);
		titleText.setText("本月高频题");

		tipsLayout = (RelativeLayout) findViewById(R.id.month_tips);
		tipsLayout.setVisibility(View.GONE);

		partOneLayout = (RelativeLayout) findViewById(R.id.month_part1);
		partOneLayout.setVisibility(View.VISIBLE);
		partOneText = (TextView) findViewById(R.id.month_part1_text);
		partOneLine = (TextView) findViewById(R.id.month_part1_line);

		partTwoLayout = (RelativeLayout) findViewById(R.id.month_part2);
		partTwoLayout.setVisibility(View.VISIBLE);
		partTwoText = (TextView) findViewById(R.id.month_part2_text);
		partTwoLine = (TextView) findViewById(R.id.month_part2_line);

		listView = (PullToRefreshListView) findViewById(R.id.month_list);
		listViewInner = listView.getRefreshableView();

		numText = (TextView) findViewById(R.id.month_num);
		timeText = (TextView) findViewById(R.id.month_time);

		whiteLayout = (RelativeLayout) findViewById(R.id.month_white);
	}

	private void bindListeners() {
		leftBack.setOnClickListener(this);
		partOneLayout.setOnClickListener(this);
		partTwoLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_month);

		initViews();
		bindListeners();

		// Initial query: first page, no keyword and tested "-1".
		pageNum = "1";
		keyword = "";
		tested = "-1";
		loadPartTwo();

		// Part 2 is paged, so pull-up refresh starts enabled.
		listView.setMode(Mode.PULL_UP_TO_REFRESH);
		listView.setOnRefreshListener(new MonthRefreshListener(this));
		listViewInner.setOnItemClickListener(new MonthItemClickListener(this));
	}

	private void loadPartOne() {
		// Dismissing before showing keeps only one loading dialog open when loads overlap.
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "ielts_tasktypes";
		detailType = "part1_hf";
		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("detail", detailType);

		RequestSender.send(requestBuilder, new TaskTypesCallback(this));
	}

	private void loadPartTwo() {
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "ielts_tasks";
		detailType = "part2_hf";

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("detail", detailType);
		requestBuilder.put("keyword", keyword);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("tested", tested);

		RequestSender.send(requestBuilder, new PageListCallback(this));

	}

	/**
	 * Sends the same parameters as loadPartTwo; only the callback differs, so how the response is
	 * applied is decided by MorePageCallback rather than PageListCallback.
	 */
	final void reloadPartTwo() {
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "ielts_tasks";
		detailType = "part2_hf";

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("detail", detailType);
		requestBuilder.put("keyword", keyword);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("tested", tested);

		RequestSender.send(requestBuilder, new MorePageCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			// If mid is unchanged since the activity opened, it just closes; otherwise
			// HomePageActivity is started and this activity stays on the back stack.
			if (sourcePage.equals(getMid())) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(getApplication(), HomePageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.month_part1:
			// The tag must parse as an int or parseInt throws; tapping the already selected tab
			// does nothing.
			String part1Id = (String) v.getTag();
			if (Integer.parseInt(part1Id) != selectedTab) {
				whiteLayout.setVisibility(View.VISIBLE);
				selectedTab = Integer.parseInt(part1Id);

				tipsLayout.setVisibility(View.GONE);
				partOneText.setTextColor(Color.parseColor("#e65757"));
				partOneLine.setVisibility(View.VISIBLE);
				partTwoText.setTextColor(Color.parseColor("#4c5466"));
				partTwoLine.setVisibility(View.GONE);

				// Part 1 is a single non-paged request, so pull-up refresh is switched off.
				listView.setMode(Mode.DISABLED);
				// removeAll given the list itself empties it.
				questions.removeAll(questions);
				loadPartOne();
			}
			break;
		case R.id.month_part2:
			String part2Id = (String) v.getTag();
			if (Integer.parseInt(part2Id) != selectedTab) {
				whiteLayout.setVisibility(View.VISIBLE);
				selectedTab = Integer.parseInt(part2Id);

				partTwoText.setTextColor(Color.parseColor("#e65757"));
				partTwoLine.setVisibility(View.VISIBLE);
				partOneText.setTextColor(Color.parseColor("#4c5466"));
				partOneLine.setVisibility(View.GONE);

				// Restores the initial part-2 query and clears the three paged lists so the reload
				// starts from page 1.
				pageNum = "1";
				keyword = "";
				tested = "-1";
				recordItems.removeAll(recordItems);
				listResIds.removeAll(listResIds);
				untestedResIds.removeAll(untestedResIds);
				loadPartTwo();
				listView.setMode(Mode.PULL_UP_TO_REFRESH);
			}
			break;
		}
	}

	/**
	 * Assigned in initViews, and only the switch to part 1 hides it again.
	 */
	RelativeLayout tipsLayout;
}
