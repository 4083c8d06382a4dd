/*
 * Shows the user's favourites in two tabs. Every request is "myfavors" with page and restype "-1".
 * The bank tab asks for listtype "task" and fills a pull-up list, while the record tab asks for
 * "record" and fills recordList. Audio is held in player, and stopPlayback releases it on the back
 * button, the back key and a switch to the bank tab. ybLayout is a confirmation overlay whose ok
 * button opens MakeYbiActivity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.adapter.QuestionListAdapter;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView leftBack;
	private ImageView titleSearch;
	private TextView titleText;
	private RelativeLayout bankTab;
	private TextView bankTabText;
	private TextView bankTabLine;
	private RelativeLayout recordTab;
	private TextView recordTabText;
	private TextView recordTabLine;
	private LinearLayout bankLayout;
	private LinearLayout recordLayout;
	PullToRefreshListView bankListView;
	ListView bankListInner;
	LinearLayout recordList;

	TextView moreText;

	/**
	 * Kept as a string for the request parameters and reset to "1" on every tab switch.
	 */
	String pageNum = "1";
	String totalPages;
	String mp3Url;
	String subject;

	String resultType;

	String requestName;
	private String listType;

	List items = new ArrayList();

	RatingBar ratingBar;

	QuestionListAdapter itemAdapter;

	/**
	 * 1 stands for the bank tab loaded at start; tab taps compare the view's tag, parsed as an
	 * int, with it.
	 */
	private int tabIndex = 1;

	RelativeLayout ybLayout;
	private Button cancelButton;
	private Button okButton;

	MediaPlayer player;
	boolean playing;

	private void initViews() {
		leftBack = (ImageView) findViewById(R.id.title_leftback);
		titleSearch = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		titleSearch.setVisibility(View.GONE);
		titleText.setText("我的收藏");

		bankTab = (RelativeLayout) findViewById(R.id.mycollection_bank);
		bankTabText = (TextView) findViewById(R.id.mycollection_bank_text);
		bankTabLine = (TextView) findViewById(R.id.mycollection_bank_line);
		recordTab = (RelativeLayout) findViewById(R.id.mycollection_record);
		recordTabText = (TextView) findViewById(R.id.mycollection_record_text);
		recordTabLine = (TextView) findViewById(R.id.mycollection_record_line);
		bankLayout = (LinearLayout) findViewById(R.id.mycollection_layoutbank);
		recordLayout = (LinearLayout) findViewById(R.id.mycollection_layoutrecord);
		bankListView = (PullToRefreshListView) findViewById(R.id.mycollection_bank_list);
		bankListInner = bankListView.getRefreshableView();
		moreText = (TextView) findViewById(R.id.mycollection_more);
		recordList = (LinearLayout) findViewById(R.id.mycollection_record_list);
		ybLayout = (RelativeLayout) findViewById(R.id.mycollection_yb_layout);
		cancelButton = (Button) findViewById(R.id.mycollection_no);
		okButton = (Button) findViewById(R.id.mycollection_ok);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollection);

		initViews();

		requestName = "myfavors";

		// Stored in the inherited mid and sid before the first request is built.
		mid = getMid();
		sid = getSid();

		loadBank();

		leftBack.setOnClickListener(this);
		bankTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		bankListView.setMode(Mode.PULL_UP_TO_REFRESH);
		bankListView.setOnRefreshListener(new CollectionRefreshListener(this));
		bankListInner.setOnItemClickListener(new CollectionItemClickListener(
				this));
	}

	private void loadBank() {
		dismissLoadingDialog();
		showLoadingDialog();
		// playing is set only on this path, not in reloadBank or loadRecords.
		playing = true;
		requestName = "myfavors";
		listType = "task";

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new CollectionFavorsCallback(this));
	}

	/**
	 * Same request as loadBank with listtype "task", but answered by CollectionRefreshCallback and
	 * without setting playing.
	 */
	final void reloadBank() {
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "myfavors";
		listType = "task";

		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new CollectionRefreshCallback(this));
	}

	/**
	 * Same request shape with listtype "record"; the response goes to CollectionRecordsCallback.
	 */
	final void loadRecords() {
		dismissLoadingDialog();
		showLoadingDialog();

		requestName = "myfavors";
		listType = "record";
		RequestParams requestBuilder = buildRequest(requestName);
		requestBuilder.put("listtype", listType);
		requestBuilder.put("page", pageNum);
		requestBuilder.put("restype", "-1");

		RequestSender.send(requestBuilder, new CollectionRecordsCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			stopPlayback();
			finish();
			break;
		case R.id.mycollection_bank:
			String bankTag = (String) v.getTag();
			// Returning to the bank tab stops audio, re-enables pull-up, empties items and
			// restarts at page 1 before loading.
			if (Integer.parseInt(bankTag) != tabIndex) {
				stopPlayback();
				bankListView.setMode(Mode.PULL_UP_TO_REFRESH);
				bankTabText.setTextColor(Color.parseColor("#e65757"));
				bankTabLine.setVisibility(View.VISIBLE);
				recordTabText.setTextColor(Color.parseColor("#4c5466"));
				recordTabLine.setVisibility(View.GONE);
				bankLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				items.removeAll(items);
				pageNum = "1";
				loadBank();
				tabIndex = Integer.parseInt(bankTag);
			}
			break;
		case R.id.mycollection_record:
			String recordTag = (String) v.getTag();
			// Switching to records hides the bank list, removes the previous record views and
			// restarts at page 1; audio is not stopped on this path.
			if (Integer.parseInt(recordTag) != tabIndex) {
				recordTabText.setTextColor(Color.parseColor("#e65757"));
				recordTabLine.setVisibility(View.VISIBLE);
				bankTabText.setTextColor(Color.parseColor("#4c5466"));
				bankTabLine.setVisibility(View.GONE);
				bankLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);
				recordList.removeAllViews();
				pageNum = "1";
				loadRecords();
				tabIndex = Integer.parseInt(recordTag);
			}
			break;
		case R.id.mycollection_no:
			ybLayout.setVisibility(View.GONE);
			break;
		case R.id.mycollection_ok:
			// The overlay is hidden before MakeYbiActivity starts, and this activity stays open
			// underneath.
			ybLayout.setVisibility(View.GONE);
			startActivity(new Intent(MyCollectionActivity.this,
					MakeYbiActivity.class));
			break;
		}
	}

	/**
	 * stopPlayback writes to playButton whenever it stops a playing player, so playButton must be
	 * assigned before playback starts.
	 */
	ImageView recordIconA;
	ImageView recordIconB;
	ImageView playButton;

	TextView noteTextA;
	TextView noteTextB;
	TextView noteTextC;
	TextView noteTextD;
	TextView noteTextE;

	/**
	 * A single listener instance, created with this, for use on the record views.
	 */
	View.OnClickListener tabClickListener = new PlayRecordClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;

		// Back stops audio and finishes, and returning true consumes the key; other keys get the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			stopPlayback();
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	final void stopPlayback() {
		// Only a player that is currently playing is stopped, released and nulled; a player that
		// exists but isn't playing is left as it is.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.release();
				player = null;
				// Puts the play icon back once audio stops.
				playButton.setImageResource(R.drawable.playing2x);
			}
		}
	}
}
