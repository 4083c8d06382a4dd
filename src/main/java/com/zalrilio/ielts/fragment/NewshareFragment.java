/*
 * Lists the latest shared recordings with a filter panel and inline playback. onCreateView finds
 * the views, wires clicks, sets defaults for the six request parameters and calls loadShares,
 * which sends a lastshares request answered by NewshareResponseHandler. Filter rows only change
 * the parameter fields and reset the page to "1"; nothing is sent until OK is tapped by a
 * logged-in user, which clears the list and reloads. Playback follows the same lock pattern as the
 * recommendation screen, using the inherited started flag with playingRecordId and playingView.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.LoginActivity;
import com.zalrilio.ieltsbox.R;

import org.json.JSONException;
import org.json.JSONObject;

/*最新分享Fragment*/
public class NewshareFragment extends BaseFragment implements OnClickListener{
	PullToRefreshScrollView scrollView;
	ImageView playingView;
	LinearLayout listContainer;
	TextView listMoreText,recNumText;
	private ImageView allOkIcon,myTestedOkIcon,friendShareOkIcon,rewardOkIcon,selectImage;
	private RelativeLayout selectContainer,allRow,myTestedRow,friendShareRow,rewardRow;
	private TextView allText,myTestedText,friendShareText,rewardText;
	private Button okButton;
	String pageParam;
	private String listenedParam;
	String playingRecordId;
	String mp3Url;
	String totalPages;
	private String recommendParam,onlyFriendParam,rewardParam,testedParam;
	/**
	 * Not read or written in this class.
	 */
	boolean pending;
	private LinearLayout selectRecContainer;
	private String apiName;
	//是否展开筛选框
	private boolean selectExpanded,allSelected,myTestedSelected,friendShareSelected,rewardSelected;
	OnClickListener listItemClickListener = new NewshareItemClickListener(this);
	OnClickListener selectClickListener = new NewshareSelectClickListener(this);
	//这个负责找到控件
	private void findViews(View v) {
		recNumText = (TextView) v.findViewById(R.id.newshare_recnum);
		selectContainer = (RelativeLayout) v.findViewById(R.id.newshare_select);
		listContainer = (LinearLayout) v.findViewById(R.id.newshare_list);
		scrollView = (PullToRefreshScrollView)v.findViewById(R.id.newshare_scrollview);
		listMoreText = (TextView) v.findViewById(R.id.newshare_list_more);
		selectRecContainer = (LinearLayout) v.findViewById(R.id.newshare_selectrec);
		allRow = (RelativeLayout)v.findViewById(R.id.newshare_selectrec_all);
		myTestedRow = (RelativeLayout)v.findViewById(R.id.newshare_selectrec_mytested);
		friendShareRow = (RelativeLayout)v.findViewById(R.id.newshare_selectrec_friendshare);
		rewardRow = (RelativeLayout)v.findViewById(R.id.newshare_selectrec_xuanshang);
		allText = (TextView) v.findViewById(R.id.newshare_selectrec_all_text);
		myTestedText = (TextView) v.findViewById(R.id.newshare_selectrec_mytested_text);
		friendShareText = (TextView) v.findViewById(R.id.newshare_selectrec_friendshare_text);
		rewardText = (TextView) v.findViewById(R.id.newshare_selectrec_xuanshang_text);
		allOkIcon = (ImageView) v.findViewById(R.id.newshare_selectrec_all_ok);
		myTestedOkIcon = (ImageView) v.findViewById(R.id.newshare_selectrec_mytested_ok);
		friendShareOkIcon = (ImageView) v.findViewById(R.id.newshare_selectrec_friendshare_ok);
		rewardOkIcon = (ImageView) v.findViewById(R.id.newshare_selectrec_xuanshang_ok);
		okButton = (Button) v.findViewById(R.id.newshare_selectrec_ok);
		selectImage = (ImageView) v.findViewById(R.id.newshare_select_image);
	}

	private void bindClickListeners() {
		selectContainer.setOnClickListener(this);
		allRow.setOnClickListener(this);
		myTestedRow.setOnClickListener(this);
		friendShareRow.setOnClickListener(this);
		rewardRow.setOnClickListener(this);
		okButton.setOnClickListener(this);
		selectRecContainer.setOnClickListener(this);
	}

	/**
	 * Sends all six filter fields as they stand at call time, so they must be set first;
	 * onCreateView does so before the first call.
	 */
	final void loadShares() {
		dismissLoadingDialog();
		showLoadingDialog();
		apiName = "lastshares";
		RequestParams params = buildRequest(apiName);
		//第几页，拿数据
		params.put("page", pageParam);
		params.put("listened", listenedParam);
		params.put("recommend", recommendParam);
		params.put("onlyfriend", onlyFriendParam);//只看好友传1
		params.put("rewardrecord", rewardParam);//正在悬赏的传1，没有传0	
		params.put("tested", testedParam);//自己做过的评鉴传1
		params.put("restype", "1");
		// With the defaults this logs 1...-1...0...0...0...0.
		Log.i("share", pageParam+"..."+listenedParam+"..."+recommendParam+"..."+onlyFriendParam+"..."+rewardParam+"..."+testedParam);
		RequestSender.send(params, new NewshareResponseHandler(this));
	}

	//点击播放按钮后，会到达这个函数
	void toggleRecordPlay(View v) {
		// Drops taps while a request holds the lock.
		if (started)  return;
		started = true;
		dismissLoadingDialog();
		//停止正在播放的声音
		PlaybackHelper.stopPlayback(playingRecordId,getActivity());
		PlaybackHelper.stopPlayback(playingView);
		
		String id = null;
		try {
			JSONObject record = (JSONObject) v.getTag();
			id = record.getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A second tap on the playing record leaves it stopped and releases the lock.
		if (playingRecordId != null && playingRecordId.equals(id)) { //再次点击同一条录音
			playingRecordId = null;
			started = false;
			// stop playing
		} else { 
			//首先显示等待框
			showLoadingDialog();
			playingRecordId = id;
			// v is the tapped play button, so findViewById returns v itself when its id matches.
			playingView = (ImageView) v.findViewById(R.id.recommend_play);
			playingView.setImageResource(R.drawable.stop2x);
			apiName ="listenrecord";
			RequestParams params = buildRequest(apiName);
			params.put("recordid",playingRecordId);
			// started stays true here, so further taps are ignored until it is reset elsewhere.
			RequestSender.send(params, new PlayAudioResponseHandler(NewshareFragment.this));
		}
	}

	public void stopPlayback() {
		// Unlike GuessFragment, this stops playback without checking a playing flag.
		PlaybackHelper.stopPlayback(playingView);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // 设置基本的页面view
        View v = inflater.inflate(R.layout.fragment_newshare, container, false); //这里不要放到容器
        // 找初始化的控件
        findViews(v);
        bindClickListeners();
        
        // Default filters: page 1, listened -1 and every flag "0".
        pageParam = "1";
    	listenedParam = "-1";
    	recommendParam = "0";
    	onlyFriendParam = "0";
    	rewardParam = "0";
    	testedParam = "0";
        loadShares();//加载数据
        //下面设置下拉刷新
        scrollView.setMode(Mode.PULL_DOWN_TO_REFRESH);
	    scrollView.setOnRefreshListener(new NewshareRefreshListener(NewshareFragment.this));
        return v;
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newshare_select:
			//筛选框显示与否控制
			if (selectExpanded) {
				selectRecContainer.setVisibility(View.GONE);
				selectImage.setImageResource(R.drawable.select_up2x);
				selectExpanded = false;
			} else {
				selectRecContainer.setVisibility(View.VISIBLE);
				selectImage.setImageResource(R.drawable.select_down2x);
				selectExpanded = true;
			}
			break;
		// Taps on the panel background collapse it; the rows inside have their own listeners, so
		// their taps reach their own cases.
		case R.id.newshare_selectrec://点击筛选框收起
			selectRecContainer.setVisibility(View.GONE);
			selectImage.setImageResource(R.drawable.select_up2x);
			selectExpanded = false;
			break;
		// Only the highlight toggles here; page and listened are reset, but the other filter flags
		// keep their values.
		case R.id.newshare_selectrec_all:
			if (allSelected) {
				allOkIcon.setVisibility(View.GONE);
				allText.setTextColor(Color.parseColor("#4c5466"));
				allSelected = false;
			} else {
				allText.setTextColor(Color.parseColor("#f9aa33"));
				allOkIcon.setVisibility(View.VISIBLE);
				allSelected = true;
			}
			pageParam = "1";
			listenedParam = "-1";
			break;
		case R.id.newshare_selectrec_mytested:
			if (myTestedSelected) {
				myTestedText.setTextColor(Color.parseColor("#4c5466"));
				myTestedOkIcon.setVisibility(View.GONE);
				myTestedSelected = false;
				// testedParam follows the row state: "1" when selected, "0" when not.
				testedParam = "0";
			} else {
				myTestedText.setTextColor(Color.parseColor("#f9aa33"));
				myTestedOkIcon.setVisibility(View.VISIBLE);
				myTestedSelected = true;
				testedParam = "1";
			}
			// Any filter change restarts from page 1 so the next load does not continue an old
			// page number.
			pageParam = "1";
			break;
		case R.id.newshare_selectrec_friendshare:
			if (friendShareSelected) {
				friendShareText.setTextColor(Color.parseColor("#4c5466"));
				friendShareOkIcon.setVisibility(View.GONE);
				friendShareSelected = false;
				onlyFriendParam = "0";
			} else {
				friendShareText.setTextColor(Color.parseColor("#f9aa33"));
				friendShareOkIcon.setVisibility(View.VISIBLE);
				friendShareSelected = true;
				onlyFriendParam = "1";
			}
			pageParam = "1";
			break;
		case R.id.newshare_selectrec_xuanshang:
			if (rewardSelected) {
				rewardText.setTextColor(Color.parseColor("#4c5466"));
				rewardOkIcon.setVisibility(View.GONE);
				rewardParam = "0";
				rewardSelected = false;
			} else {
				rewardText.setTextColor(Color.parseColor("#f9aa33"));
				rewardOkIcon.setVisibility(View.VISIBLE);
				rewardParam = "1";
				rewardSelected = true;
			}
			pageParam = "1";
			break;
		case R.id.newshare_selectrec_ok:
			// A mid of "0" opens LoginActivity with request code 2, and the break leaves the panel
			// open with no reload.
			if (getMid().equals("0")) { //没登录就跳转到登录页面
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 2);
				break;				
			} else {
				selectRecContainer.setVisibility(View.GONE);
				selectImage.setImageResource(R.drawable.select_up2x);
				selectExpanded = false;
				// Existing rows are removed first, so the filtered results replace the list
				// instead of being appended.
				listContainer.removeAllViews();
				loadShares();
			}	
			break;
		}
	}

	@Override
	public void onResume() {//这里注册umeng的页面统计
		super.onResume();
		// Page start and end use the same name so the analytics library can pair them.
		MobclickAgent.onPageStart("TestCenterActivity"); 
	}
	@Override
	public void onPause() {
	    super.onPause();
		MobclickAgent.onPageEnd("TestCenterActivity");
	}
}
