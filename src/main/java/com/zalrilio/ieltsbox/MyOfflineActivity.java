/*
 * Lists exam material and recorded answers cached in the local SQLite database for the current
 * mid, under two tabs. The bank tab reads task_res rows into bankItems and shows them, last row
 * read first, through OfflineListAdapter over displayedBankItems. The record tab walks bankItems
 * and, for each entry, queries the records table to build a group of answer recordings. currentTab
 * keeps a tab from reloading when it is already selected. Results for request codes 1 and 4 reload
 * the bank list or the record groups.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrilio.ielts.adapter.OfflineListAdapter;
import com.zalrilio.ielts.bean.Record;

import java.util.ArrayList;
import java.util.List;

public class MyOfflineActivity extends BaseActivity implements View.OnClickListener{

	private ImageView leftBackButton, searchIcon;
	private TextView titleText;

	private TextView bankText, bankLine, recordText, recordLine, tipText,  tipsText;

	private RelativeLayout bankTab, recordTab;

	private PullToRefreshListView pullListView;

	private ListView listView;

	private LinearLayout bankLayout, recordLayout;

	/**
	 * 1 marks the bank tab as selected at start, which matches onCreate loading bank data; onClick
	 * compares this with the tapped tab's tag parsed as an int.
	 */
	private int currentTab = 1;

	MediaPlayer mediaPlayer;

	private OfflineListAdapter adapter;

	/**
	 * bankItems holds rows in query order, while displayedBankItems holds the same items reversed.
	 * displayedBankItems is the list the adapter was built with, so it is edited in place and
	 * never replaced.
	 */
	private List bankItems = new ArrayList();

	List displayedBankItems = new ArrayList();

	boolean loaded;
	
	Record currentItem;

	/**
	 * Scratch list that loadRecords reuses for each bank item; it holds only the records of the
	 * item processed last.
	 */
	private List recordItems = new ArrayList();

	private void  initViews(){

		leftBackButton = (ImageView) findViewById(R.id.title_leftback);
		searchIcon = (ImageView) findViewById(R.id.title_search);
		titleText = (TextView) findViewById(R.id.title_title);

		searchIcon.setVisibility(View.GONE);
		titleText.setText("我的离线题库");

		bankTab = (RelativeLayout) findViewById(R.id.myoffline_bank);
		bankText = (TextView) findViewById(R.id.myoffline_bank_text);
		bankLine = (TextView) findViewById(R.id.myoffline_bank_line);
		bankLayout = (LinearLayout) findViewById(R.id.myoffline_banklayout);
		pullListView = (PullToRefreshListView) findViewById(R.id.myoffline_bank_list);
		// Items go to the inner ListView, not the pull wrapper, which onCreate puts in disabled
		// mode.
		listView = pullListView.getRefreshableView();

		recordTab = (RelativeLayout) findViewById(R.id.myoffline_record);
		recordText = (TextView) findViewById(R.id.myoffline_record_text);
		recordLine = (TextView) findViewById(R.id.myoffline_record_line);
		recordLayout = (LinearLayout) findViewById(R.id.myoffline_recordlayout);

		tipText = (TextView) findViewById(R.id.myoffline_tip);
		tipsText = (TextView) findViewById(R.id.myoffline_tips);
	}

	//缓存到本地的题库
	private void loadBankTasks(){
		Log.i("getdata", "start");
		// Appends to bankItems without clearing it, so callers clear bankItems and
		// displayedBankItems first; onCreate runs it while both lists are still empty.
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.rawQuery("select * from task_res where mid = ?", new String[]{String.valueOf(getMid())});
		while(cursor.moveToNext()){
			// Columns go into Record setters whose names do not match them (title in userName,
			// content in userAvatar, status in type). Code that reads these items must use the
			// same getters, as loadRecords does when it reads content through getUserAvatar.
			Record item = new Record();
			Log.i("residoffline", cursor.getString(cursor.getColumnIndex("resid")));
			item.setId(cursor.getString(cursor.getColumnIndex("resid")));//Resid
			item.setUserName(cursor.getString(cursor.getColumnIndex("title")));//Title
			item.setUserAvatar(cursor.getString(cursor.getColumnIndex("content")));//Content
			item.setTitle(cursor.getString(cursor.getColumnIndex("tasktype")));//Tasktype
			item.setContent(cursor.getString(cursor.getColumnIndex("tasknum")));//Tasknum
			item.setCreateTime(cursor.getString(cursor.getColumnIndex("typename")));//Typename
			item.setUpdateTime(cursor.getString(cursor.getColumnIndex("location")));//Location
			item.setStatus(cursor.getString(cursor.getColumnIndex("answer")));//Answer
			item.setExt1(cursor.getString(cursor.getColumnIndex("reading")));//Reading
			item.setExt2(cursor.getString(cursor.getColumnIndex("listen_txt")));//Listen_txt
			item.setExt3(cursor.getString(cursor.getColumnIndex("listen_audio")));//Listen_audio
			item.setType(cursor.getInt(cursor.getColumnIndex("status")));//Status
			item.setExt4(cursor.getString(cursor.getColumnIndex("mid")));//Mid
			item.setComment(cursor.getString(cursor.getColumnIndex("addtitle")));//Addtitle
			item.setAudio(cursor.getString(cursor.getColumnIndex("postedby")));//Postedby
			item.setSubject(cursor.getString(cursor.getColumnIndex("ideas")));//Ideas
			item.setImage(cursor.getString(cursor.getColumnIndex("maxsec")));//Maxsec

			bankItems.add(item);
		}
		cursor.close();
		database.close();
		Log.i("getdata", "start"+bankItems.size());
		if(bankItems.size()!=0){
			tipText.setVisibility(View.GONE);
			// Copies in reverse: rows A, B, C read in that order are shown as C, B, A.
			for(int i=bankItems.size()-1;i>=0;i--){
				displayedBankItems.add(bankItems.get(i));
			}
			// The adapter is created only on this branch. refreshBankTasks calls
			// notifyDataSetChanged on it, so it needs an earlier load that found rows.
			adapter = new OfflineListAdapter(getApplication(), displayedBankItems);
			listView.setAdapter(adapter);
		}else{
			// With no rows, only the tip is shown and the list's adapter is left as it was.
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("没有离线任何题目");
		}
	}
	
	//加载离线记录
	private void loadRecords(){
		Log.i("getdata", "start");
		// Removes the old groups itself, so a repeated call rebuilds the groups instead of adding
		// to them.
		recordLayout.removeAllViews();
		// Driven by bankItems, so it reflects whatever the bank tab loaded last; a bank item with
		// no records gets no group view.
		for(int i=0;i<bankItems.size();i++){
			RelativeLayout testLayout = (RelativeLayout) View.inflate(getApplication(), R.layout.mytested_item, null);
			TextView contentText = (TextView) testLayout.findViewById(R.id.mytested_item_content);
			final TextView openCloseText  = (TextView) testLayout.findViewById(R.id.mytested_item_open_close);
			final LinearLayout listLayout  = (LinearLayout) testLayout.findViewById(R.id.mytested_item_list);
			final LinearLayout hideLayout  = (LinearLayout) testLayout.findViewById(R.id.mytested_item_hide);
			Button testButton = (Button) testLayout.findViewById(R.id.mytested_item_repeattestbutton);
			contentText.setText(((Record)bankItems.get(i)).getUserAvatar());
			// A database is opened and closed for each bank item, and the query matches both mid
			// and that item's resid.
			SQLiteDatabase database = openDatabase();
			Log.i("查询条件", getMid()+"..."+((Record)bankItems.get(i)).getId());
			Cursor cursor = database.rawQuery("select * from records where mid = ? and resid = ?", new String[]{String.valueOf(getMid()), String.valueOf(((Record)bankItems.get(i)).getId())});
			// removeAll with the list itself empties it, so the count and rows below belong only
			// to this bank item.
			recordItems.removeAll(recordItems);
			while(cursor.moveToNext()){
				Record item = new Record();
				Log.i("resid....", cursor.getString(cursor.getColumnIndex("resid")));
				item.setId(cursor.getString(cursor.getColumnIndex("resid")));//Resid
				item.setUserAvatar(cursor.getString(cursor.getColumnIndex("content")));//Content
				item.setExt4(cursor.getString(cursor.getColumnIndex("mid")));//Mid
				// These columns also go into setters with other names: addtime in score, mp3url in
				// answer and id in note. The row title below reads mp3url back through getAnswer.
				item.setScore(cursor.getString(cursor.getColumnIndex("addtime")));//Addtime
				item.setAnswer(cursor.getString(cursor.getColumnIndex("mp3url")));//Mp3URL
				item.setNote(cursor.getString(cursor.getColumnIndex("id")));//ID
				item.setType(cursor.getInt(cursor.getColumnIndex("status")));//Status
				recordItems.add(item);
			}
			cursor.close();
			database.close();
			if(recordItems.size()==0){
				tipsText.setVisibility(View.VISIBLE);
			}
			if(recordItems.size()!=0){
				tipsText.setVisibility(View.GONE);
				int num = recordItems.size();
				// Example: 3 matching records put 3 in the label, and num = 3 is passed to
				// ExpandRecordsClickListener along with hideLayout and the label view.
				openCloseText.setText("展开显示"+num+"条答题录音");
				openCloseText.setOnClickListener(new ExpandRecordsClickListener(MyOfflineActivity.this, hideLayout, openCloseText, num));
				// The bank Record is set as the tag of the retest button and of the list layout,
				// so it can be read back from those views.
				testButton.setTag(bankItems.get(i));
				listLayout.setTag(bankItems.get(i));
				currentItem = (Record) bankItems.get(i);
				testButton.setOnClickListener(new OfflineTestStartClickListener(MyOfflineActivity.this));
				// Rows are added in reverse query order, in the same way as the bank list.
				for(int j=recordItems.size()-1;j>=0;j--){
					RelativeLayout recordList = (RelativeLayout) View.inflate(getApplication(), R.layout.offlinetest_item, null);
					TextView recordTitle = (TextView) recordList.findViewById(R.id.offlinetest_item_title);
					recordTitle.setText(((Record)recordItems.get(j)).getAnswer());
					TextView state = (TextView) recordList.findViewById(R.id.offlinetest_item_state);
					// Status 0 shows the not-uploaded label; any other value, not only 1, shows
					// the uploaded label.
					if(((Record)recordItems.get(j)).getType()==0){
						state.setText("未上传");
					}else{
						state.setText("已上传");
					}
					ImageView playIcon = (ImageView) recordList.findViewById(R.id.offlinetest_item_play);
					// Each play icon and row carries its own record as its tag, while all rows
					// share the same two listener objects.
					playIcon.setTag(recordItems.get(j));
					playIcon.setOnClickListener(playClickListener);
					listLayout.addView(recordList);
					recordList.setTag(recordItems.get(j));
					recordList.setOnClickListener(itemClickListener);
				}
				// Only groups with at least one record are added to the page.
				recordLayout.addView(testLayout);
			}

		}
	}
	
	/**
	 * Reloads the bank rows but keeps the same displayedBankItems object the adapter holds, so
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	private void refreshBankTasks(){
		Log.i("getdata", "start");
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.rawQuery("select * from task_res where mid = ?", new String[]{String.valueOf(getMid())});
		bankItems.removeAll(bankItems);
		while(cursor.moveToNext()){
			Record item = new Record();
			Log.i("residoffline", cursor.getString(cursor.getColumnIndex("resid")));
			item.setId(cursor.getString(cursor.getColumnIndex("resid")));//Resid
			item.setUserName(cursor.getString(cursor.getColumnIndex("title")));//Title
			item.setUserAvatar(cursor.getString(cursor.getColumnIndex("content")));//Content
			item.setTitle(cursor.getString(cursor.getColumnIndex("tasktype")));//Tasktype
			item.setContent(cursor.getString(cursor.getColumnIndex("tasknum")));//Tasknum
			item.setCreateTime(cursor.getString(cursor.getColumnIndex("typename")));//Typename
			item.setUpdateTime(cursor.getString(cursor.getColumnIndex("location")));//Location
			item.setStatus(cursor.getString(cursor.getColumnIndex("answer")));//Answer
			item.setExt1(cursor.getString(cursor.getColumnIndex("reading")));//Reading
			item.setExt2(cursor.getString(cursor.getColumnIndex("listen_txt")));//Listen_txt
			item.setExt3(cursor.getString(cursor.getColumnIndex("listen_audio")));//Listen_audio
			item.setType(cursor.getInt(cursor.getColumnIndex("status")));//Status
			item.setExt4(cursor.getString(cursor.getColumnIndex("mid")));//Mid
			item.setComment(cursor.getString(cursor.getColumnIndex("addtitle")));//Addtitle
			item.setAudio(cursor.getString(cursor.getColumnIndex("postedby")));//Postedby
			item.setSubject(cursor.getString(cursor.getColumnIndex("ideas")));//Ideas
			item.setImage(cursor.getString(cursor.getColumnIndex("maxsec")));//Maxsec

			bankItems.add(item);
		}
		cursor.close();
		database.close();
		displayedBankItems.removeAll(displayedBankItems);
		for(int i=bankItems.size()-1;i>=0;i--){
			displayedBankItems.add(bankItems.get(i));
		}
		adapter.notifyDataSetChanged();
	}
	
	//播放监听器
	private View.OnClickListener playClickListener = new OfflinePlayClickListener(this);
	
	//列表项的监听
	private View.OnClickListener itemClickListener = new OfflineRecordAnswerClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 refreshes only the bank list and code 4 rebuilds only the record groups,
		// whichever tab is showing.
		if(requestCode == 1&&resultCode == RESULT_OK){
			refreshBankTasks();
		}
		if(requestCode == 4&&resultCode == RESULT_OK){
			recordLayout.removeAllViews();
			loadRecords();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			finish();
			break;
		case R.id.myoffline_bank:
			String tagBank = (String) v.getTag();
			// A tap on the tab that is already selected does nothing; the tag must be a numeric
			// string, or parseInt throws.
			if(Integer.parseInt(tagBank)!=currentTab){
				currentTab = Integer.parseInt(tagBank);
				bankText.setTextColor(Color.parseColor("#e65757"));
				bankLine.setVisibility(View.VISIBLE);

				recordText.setTextColor(Color.parseColor("#4c5466"));
				recordLine.setVisibility(View.GONE);

				bankLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);

				// Both lists are cleared because loadBankTasks appends to them; if it finds rows,
				// it then sets a new adapter.
				bankItems.removeAll(bankItems);
				displayedBankItems.removeAll(displayedBankItems);
				loadBankTasks();

			}
			break;

		case R.id.myoffline_record:
			String tagRecord = (String) v.getTag();
			if(Integer.parseInt(tagRecord)!=currentTab){
				currentTab = Integer.parseInt(tagRecord);
				bankText.setTextColor(Color.parseColor("#4c5466"));
				bankLine.setVisibility(View.GONE);

				recordText.setTextColor(Color.parseColor("#e65757"));
				recordLine.setVisibility(View.VISIBLE);

				bankLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);

				// loadRecords reads bankItems, which is not reloaded here, so the record tab uses
				// the bank rows from the last bank load.
				recordItems.removeAll(recordItems);
				recordLayout.removeAllViews();
				Log.i("list_test", recordItems.size()+"");
				loadRecords();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offlinebank);

		initViews();

		loadBankTasks();

		leftBackButton.setOnClickListener(this);
		bankTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);


		// Pull-to-refresh is turned off, so the list changes only through the load and refresh
		// methods.
		pullListView.setMode(Mode.DISABLED);
		listView.setOnItemClickListener(new OfflineListItemClickListener(this));
	}

}
