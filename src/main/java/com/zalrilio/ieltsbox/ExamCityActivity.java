/*
 * Fetches the city names once in onCreate and shows them through MyArrayAdapter; cityList is both
 * the adapter's data and the way a tapped position maps back to a name. Picking a city starts
 * ExamRoomActivity with request code 1. Only a RESULT_OK reply for that code is passed on: its
 * room and city are copied onto this activity's own launching Intent, which becomes the result, so
 * the caller's extras come back too.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.MyArrayAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exam cities ("examcitylist"). A city opens ExamRoomActivity; the room it returns
 * ("room", "city") is handed back to the caller. Extra "label" (pick only) is passed on.
 */
public class ExamCityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private ListView listView;
	List<String> cityList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examcity);

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		listView = (ListView) findViewById(R.id.examcity_list);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("考试城市");
		leftBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// The dialog opened here is closed in onFinish, after either outcome.
		showLoadingDialog();
		RequestParams params = buildRequest("examcitylist");
		RequestSender.send(params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.i("examcitylist", response);
				try {
					JSONObject all = new JSONObject(response);
					JSONObject retinfo = all.getJSONObject("retinfo");
					// retinfo is read before ret is checked, so a reply lacking it shows nothing.
					// Any ret other than 0 counts as success.
					if (all.getInt("ret") == 0) {
						showToast(retinfo.getString("errormsg"));
					} else {
						JSONArray cities = retinfo.getJSONArray("list");
						for (int i = 0; i < cities.length(); i++) {
							cityList.add(cities.getString(i));
						}
						// The adapter is set once, after the whole array has been copied into
						// cityList.
						listView.setAdapter(new MyArrayAdapter(ExamCityActivity.this, cityList));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ExamRoomActivity.class);
		intent.putExtra("city", cityList.get(position));
		// label defaults to false when the caller did not set it. It is forwarded unchanged, and
		// ExamRoomActivity uses it to decide whether to save the place.
		intent.putExtra("label", getIntent().getBooleanExtra("label", false));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of ExamRoomActivity gives RESULT_CANCELED, so this screen stays open for
		// another pick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Reusing getIntent() keeps the caller's extras, such as label, in the result.
			Intent intent = getIntent();
			intent.putExtra("room", data.getStringExtra("room"));
			intent.putExtra("city", data.getStringExtra("city"));
			setResult(RESULT_OK, intent);
			finish();
		}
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
