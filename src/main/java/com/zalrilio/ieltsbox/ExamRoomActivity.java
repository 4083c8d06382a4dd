/*
 * Loads the rooms of one city and returns the one the user taps. city comes from the launching
 * Intent, and ExamCityActivity sets it there. It serves as the title, the list query and the saved
 * exam_place. room is set on each tap and is read by returnRoom, which both tap paths end in.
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
import com.zalrilio.ielts.bean.Account;
import com.zalrilio.ielts.tools.RequestSender;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the exam rooms of the city in extra "city" ("examroomlist"; each room's name is kept
 * as an Account's avatar for ExamRoomListAdapter). A picked room is returned as "room" and
 * "city"; unless extra "label" is set it is first saved as the exam place ("updateexamplace").
 */
public class ExamRoomActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private ListView listView;
	/**
	 * Filled in reply order, so a list position maps straight to the room at that index in the
	 * reply.
	 */
	List<Account> roomList = new ArrayList<Account>();
	private String city;
	/**
	 * Set on each tap before any request, so returnRoom reports the most recently tapped room.
	 */
	private String room;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examroom);

		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);
		listView = (ListView) findViewById(R.id.examroom_list);
		city = getIntent().getStringExtra("city");
		titleSearch.setVisibility(View.GONE);
		titleText.setText(city);
		leftBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// The dialog opened here is closed in onFinish whether the request succeeds or fails.
		showLoadingDialog();
		RequestParams params = buildRequest("examroomlist");
		params.put("city", city);
		RequestSender.send(params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.i("examroomlist", response);
				try {
					JSONObject all = new JSONObject(response);
					JSONObject retinfo = all.getJSONObject("retinfo");
					// retinfo is read before ret is checked; any ret other than 0 counts as
					// success.
					if (all.getInt("ret") == 0) {
						showToast(retinfo.getString("errormsg"));
					} else {
						JSONArray rooms = retinfo.getJSONArray("list");
						for (int i = 0; i < rooms.length(); i++) {
							Account roomItem = new Account();
							// Only "name" is read from each room object.
							roomItem.setAvatar(rooms.getJSONObject(i).getString("name"));
							roomList.add(roomItem);
						}
						listView.setAdapter(new ExamRoomListAdapter(ExamRoomActivity.this));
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
		room = roomList.get(position).getAvatar();
		// With label true, nothing is saved on the server and the room is returned at once.
		if (getIntent().getBooleanExtra("label", false)) {
			returnRoom();
			return;
		}
		// Dismissing first replaces a dialog still open from the list load instead of stacking
		// another.
		dismissLoadingDialog();
		showLoadingDialog();
		RequestParams params = buildRequest("updateexamplace");
		params.put("exam_place", city);
		params.put("exam_school", room);
		RequestSender.send(params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.i("updateexamplace", response);
				try {
					JSONObject all = new JSONObject(response);
					JSONObject retinfo = all.getJSONObject("retinfo");
					// On ret 0 the screen stays open so another room can be picked; room keeps the
					// rejected choice until the next tap.
					if (all.getInt("ret") == 0) {
						showToast(retinfo.getString("errormsg"));
					} else {
						showToast("考场保存成功");
						returnRoom();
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

	private void returnRoom() {
		// getIntent() keeps the caller's extras, including label, in the result Intent.
		Intent intent = getIntent();
		intent.putExtra("room", room);
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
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
