/*
 * Shows the lectures for the "resid" and "restype" extras in a pull-to-refresh list whose pull
 * gestures are turned off. onCreate sends one "ielts_lectures" request for page "1", with -1 as
 * "listened", and a callback that receives this activity. Item clicks go to a
 * LectureItemClickListener. The title back icon uses a BackClickListener, and the back key
 * finishes the screen.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.WeiclassAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class LecturesActivity extends BaseActivity {

	private ImageView backIcon, searchIcon;
	private TextView titleText;
	private PullToRefreshListView pullList;
	ListView listView;

	/**
	 * lectures starts empty, and adapter is declared without a value here.
	 */
	List lectures = new ArrayList();
	private String requestName,resId, page;

	WeiclassAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weiclass);

		backIcon = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		searchIcon.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_title);
		titleText.setText("全部微课");
		pullList = (PullToRefreshListView) findViewById(R.id.weiclass_lv);

		// Item clicks are attached to the inner ListView, not to the pull-to-refresh wrapper.
		listView = pullList.getRefreshableView();

		backIcon.setOnClickListener(clickListener);
		searchIcon.setOnClickListener(clickListener);

		requestName = "ielts_lectures";
		resId = getIntent().getStringExtra("resid");
		// The page is fixed at "1" before the only load call.
		page = "1";
		// -1 is passed through unchanged as the "listened" request value.
		loadLectures(-1);

		// With pull gestures disabled, the list is loaded only by the call in onCreate.
		pullList.setMode(Mode.DISABLED);
		
		listView.setOnItemClickListener(new LectureItemClickListener(this));
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when the back and
	 * search icons are wired to it.
	 */
	private View.OnClickListener clickListener = new BackClickListener(
			LecturesActivity.this);

	private void loadLectures(int refreshCode) {
		showLoadingDialog();
		dismissLoadingDialog();
		RequestParams req = buildRequest(requestName);
		// refreshCode is boxed and sent as the "listened" parameter.
		req.put("listened", Integer.valueOf(refreshCode));
		req.put("resid", resId);
		// restype is read from the intent on each call instead of being kept in a field like
		// resId.
		req.put("restype", getIntent().getStringExtra("restype"));
		req.put("page", page);
		RequestSender.send(req, new LectureListCallback(LecturesActivity.this));
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish runs first, then super.onKeyDown still handles the key.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
