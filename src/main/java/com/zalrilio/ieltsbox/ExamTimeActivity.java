/*
 * Loads a list of exam dates from the server into a ListView and lets the user pick one. onCreate
 * reads the "time" and "type" extras, then calls loadDates, which sends "examdatelist" for that
 * type; ExamDateListCallback receives the reply and ExamTimeItemClickListener handles taps. The
 * list, adapter, flag and picked date are package-private, so those helper classes in this package
 * can reach them. updateNextExamDate posts whatever newDate holds, so newDate must be set before
 * it is called.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.MyArrayAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exam dates ("examdatelist", type "1" next exams, "2" past exams). With extra "time"
 * it only returns the picked date as "exam_time"; otherwise the date is saved as the next exam
 * date ("updatenextexamdate").
 */
public class ExamTimeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;

	List<String> dateList = new ArrayList<String>();
	MyArrayAdapter dateAdapter;
	ListView listView;
	boolean labelFlag;
	String newDate;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examtime);

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		listView = (ListView) findViewById(R.id.examtime_list);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("考试日期");
		leftBack.setOnClickListener(this);
		listView.setOnItemClickListener(new ExamTimeItemClickListener(this));

		// Defaults to false when the extra is absent.
		labelFlag = getIntent().getBooleanExtra("time", false);
		// UserinfoActivity passes no type; it asks for the next exam date.
		type = getIntent().getStringExtra("type");
		if (type == null) {
			type = "1";
		}
		// Runs only after type has its default, because the request sends type.
		loadDates();
	}

	private void loadDates() {
		showLoadingDialog();
		RequestParams params = buildRequest("examdatelist");
		params.put("type", type);
		RequestSender.send(params, new ExamDateListCallback(this));
	}

	/**
	 * Sends newDate as "nextexamdate"; the reply goes to UpdateNextExamDateCallback.
	 */
	void updateNextExamDate() {
		// Any open loading dialog is closed before a new one opens for this request.
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("updatenextexamdate");
		params.put("nextexamdate", newDate);
		RequestSender.send(params, new UpdateNextExamDateCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		}
	}
}
