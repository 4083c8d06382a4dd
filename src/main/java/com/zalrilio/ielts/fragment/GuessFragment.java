/*
 * Builds a recommendation screen with an auto-scrolling carousel, a pull-to-refresh scroll view
 * and rows of recorded answers that can be played. onCreateView finds the views, wires the three
 * change buttons, clears blockName and sends a broadcastv2 request answered by
 * GuessDataResponseHandler. Each recording row is made by createRecommendItem and then filled by
 * bindRecommend, which stores the row's JSON as a tag so the play, avatar and row listeners can
 * read it. Playback is serialized through the inherited started flag, with recordId and
 * playingView tracking the one recording in progress. The carousel uses initDots, selectDot and
 * scheduleAutoScroll, which posts autoScrollTask on handler2.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ielts.bean.Link;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ieltsbox.AllHighScorerecordActivity;
import com.zalrilio.ieltsbox.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 猜你喜欢Fragment
*/
public class GuessFragment extends BaseFragment implements OnClickListener {
	ViewFlipper viewFlipper; //用于自动滚动使用的ViewFlipper
	//滚动视图下面的小点
	LinearLayout dotContainer;
	//求听口语
	LinearLayout helpItem;
	//看听录音
	LinearLayout listenItem;
	//精选高分
	LinearLayout introduceItem;
	/**
	 * recommendItem and the child views after it always point at the row most recently built by
	 * createRecommendItem.
	 */
	private RelativeLayout helpChange,listenChange,recommendItem,introduceChange;
	private LinearLayout moneyContainer;
	private ImageView recommendPlay,recommendHead,recommendViewsImage;
	TextView addTimeText;
	private TextView viewsText,moneyNumText,questionText,nameText,highMasterText;
	private RatingBar ratingBar;
	RelativeLayout whiteView;
	PullToRefreshScrollView scrollView;
	/**
	 * Gets one Link per successful bindRecommend call, holding mid as id and the avatar URL as
	 * name; nothing in this class removes entries.
	 */
	private List recordList = new ArrayList();//存放已绑定的记录
	private String apiName;
	private final int startIndex = 0;
	//用于ViewFlipper滚动的几个东西
	List dotViews; //滚动图片时，底下显示的小点
	/**
	 * Milliseconds, so each scheduled carousel step waits 3 seconds.
	 */
	private final long refreshDelay = 3000L;  //自动滚动的时间，3秒
	int pageIndex;
	List pageItems; //就是滚动的view list
	/**
	 * Read by stopPlayback; this class never assigns it.
	 */
	boolean playing; //判断播放状态
	ImageView playingView; //当前播放录音的播放与暂停按钮
	String recordId;//点击播放时这个录音的记录id
	/**
	 * blockName is sent as the block parameter on every broadcastv2 request, so it must be set
	 * before a load method runs.
	 */
	String blockName,mp3Url;//blockName为请求中发送的block参数
    
  
	//自动滚动的Handler
	Handler handler2 = new CarouselHandler(GuessFragment.this); 
	//播放按钮的监听器
	private View.OnClickListener playClickListener = new PlayLimitClickListener(GuessFragment.this);
    //头像的监听器
	private View.OnClickListener headClickListener = new TutorInfoClickListener(GuessFragment.this); 
	View.OnClickListener tagClickListener = new UrlInfoClickListener(GuessFragment.this);

	//自动滚动的任务
	Runnable autoScrollTask = new CarouselTimerThread(GuessFragment.this);


	/**
	 * Each call inflates a fresh row and points the shared view fields at it, so the next
	 * bindRecommend fills this row; calls must alternate create then bind.
	 */
	final RelativeLayout createRecommendItem() {
		recommendItem = (RelativeLayout)View.inflate(getActivity(), R.layout.recommend_item,null);
		recommendPlay = (ImageView)recommendItem.findViewById(R.id.recommend_play);
		recommendHead = (ImageView)recommendItem.findViewById(R.id.recommend_head);
		recommendViewsImage = (ImageView)recommendItem.findViewById(R.id.recommend_views_image);
		questionText = (TextView)recommendItem.findViewById(R.id.recommend_question);
		highMasterText = (TextView)recommendItem.findViewById(R.id.recommend_highMaster);
		nameText = (TextView)recommendItem.findViewById(R.id.recommend_name);
		addTimeText = (TextView)recommendItem.findViewById(R.id.recommend_addtime);
		viewsText = (TextView)recommendItem.findViewById(R.id.recommend_views);
		ratingBar = (RatingBar)recommendItem.findViewById(R.id.recommend_ratingbar);
		moneyContainer = (LinearLayout)recommendItem.findViewById(R.id.recommend_money);
		moneyNumText = (TextView)recommendItem.findViewById(R.id.recommend_money_num);	
		return recommendItem;
	}

	/**
	 * Fills the row from the last createRecommendItem call using the keys mid, taskinfo.content,
	 * userinfo.userid/nowtag/face, views, listened, score, isreward and reward_yb. A missing key
	 * or unparsable score stops at that step; views set before it keep their values, later ones
	 * stay unset.
	 */
	void bindRecommend(JSONObject result) {		
		try {
			Link record = new Link();
			record.setId(result.getString("mid"));
			questionText.setText(result.getJSONObject("taskinfo").getString("content"));
			nameText.setText(result.getJSONObject("userinfo").getString("userid"));
			viewsText.setText(result.getString("views"));
			String nowtag = result.getJSONObject("userinfo").getString("nowtag"); //显示的那个高分标签
			// An empty tag hides the label, so rows without a tag show no badge.
			if (nowtag.length() == 0){
				highMasterText.setVisibility(View.GONE);
			} else{
				highMasterText.setVisibility(View.VISIBLE);
				highMasterText.setText(nowtag);
				ExamUtils.setTitleBackground(highMasterText, nowtag); //根据标签设置背景
			}
			if (result.getString("listened").equals("0")) { //没听过就显示未听图标，否则显示已听图标
				recommendViewsImage.setImageResource(R.drawable.view2x);
			}else{
				recommendViewsImage.setImageResource(R.drawable.listened_icon2x);
			}
			String headUrl = result.getJSONObject("userinfo").getString("face");
			//保存一份记录
			record.setName(headUrl);
			// The Link is only stored once every earlier field has bound without an exception.
			recordList.add(record);
			
			new ImageLoader().displayImage(recommendHead, headUrl, R.drawable.tmpavatar);
			
			//下面处理分数的问题
			float score = Float.parseFloat(result.getString("score")); //这里获取的分数是一个小数
			ratingBar.setRating(score);
			// Indicator mode makes the bar display-only, so taps cannot change the server score.
			ratingBar.setIsIndicator(true);
			
			//判断是不是有悬赏
			if ( result.getString("isreward").equals("1")) {
				moneyContainer.setVisibility(View.VISIBLE);
				moneyNumText.setText(result.getString("reward_yb"));
			} else {
				moneyContainer.setVisibility(View.GONE);
			}
			// The same JSONObject is shared by the play button, the row and the second avatar
			// view; toggleRecordPlay reads recordid from it.
			recommendPlay.setTag(result); //把数据以json形式传递给播放按钮和条目
			recommendItem.setTag(result);
			recommendPlay.setOnClickListener(playClickListener);
			recommendHead.setClickable(false); //这里已经把头像设置为不可点击了
			
			// Avatar taps go to recommend_head1 because recommend_head was just made
			// non-clickable.
			ImageView recommendHead1 = (ImageView)recommendItem.findViewById(R.id.recommend_head1);
			recommendHead1.setTag(result);
			recommendHead1.setOnClickListener(headClickListener);
			recommendItem.setOnClickListener(new RecordClickListener(GuessFragment.this)); //条目的点击
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 下面处理中间的求听口语和看听录音两项
	private void loadYouCanHelp() { //有能力帮助
		dismissLoadingDialog();
		showLoadingDialog();// 加载等待框
		// Sends the same request as loadRandomListens; only the response handler differs, and this
		// path does not set started.
		apiName ="broadcastv2";
		RequestParams params = buildRequest(apiName);
		params.put("block", blockName);
		params.put("restype", "1");
		RequestSender.send(params, new YouCanHelpResponseHandler(this));
	}

	private void loadRandomListens() { //看听录音
		dismissLoadingDialog();
		showLoadingDialog();// 加载等待框
		// While started is true, toggleRecordPlay returns at once, so play taps are ignored during
		// this load.
		this.started = true; //加载中锁住其他操作
		apiName ="broadcastv2";
		RequestParams params = buildRequest(apiName);
		params.put("block", blockName);
		params.put("restype", "1");
		RequestSender.send(params, new RandMp3ResponseHandler(this));
	}


	//点击播放按钮后，会到达这个函数
	void toggleRecordPlay(View v) {
		//正在处理时不响应任何播放按钮的点击
		if (started){return;}
		// Claims the lock before any work so a second tap during the request is dropped.
		started = true; 
		dismissLoadingDialog();
		//停止正在播放的声音
		PlaybackHelper.stopPlayback(recordId,getActivity());
		// Both stop calls run first, so whatever was playing stops whether or not the same row was
		// tapped.
		PlaybackHelper.stopPlayback(playingView);
		
		String id = null;
		try {
			JSONObject record = (JSONObject) v.getTag();
			// If the tag has no recordid, id stays null and the else branch below runs.
			id = record.getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Tapping the playing row again leaves it stopped and releases the lock, so the next tap
		// is accepted.
		if (recordId != null && recordId.equals(id)) { //再次点击同一条录音
			// stop playing
			recordId = null;
			started = false;
		} else { 
			//首先显示等待框
			showLoadingDialog();
			recordId = id;
			// v is the play button itself, and findViewById on a view returns that view when the
			// id matches, so playingView is the tapped button.
			playingView = (ImageView) v.findViewById(R.id.recommend_play);
			playingView.setImageResource(R.drawable.stop2x);
			apiName ="listenrecord";
			RequestParams params = buildRequest(apiName);
			params.put("recordid",recordId);
			// started stays true past this point; this method ignores taps until something else
			// resets it.
			RequestSender.send(params, new ListenRecordResponseHandler(GuessFragment.this));
		}
	}

	public void stopPlayback() {
		// Only acts when playing is true.
		if (playing) {PlaybackHelper.stopPlayback(playingView);}
	}

	private void findViews(View v) {
		whiteView = (RelativeLayout)v.findViewById(R.id.guess_white);
		// whiteView is made visible as soon as the views are found.
		whiteView.setVisibility(View.VISIBLE);
		viewFlipper = (ViewFlipper) v.findViewById(R.id.guess_viewPager); //用于滚动的ViewFlipper
		dotContainer = (LinearLayout) v.findViewById(R.id.guess_dot);  //下面显示的小点
		//求听口语
		helpItem = (LinearLayout)v.findViewById(R.id.guess_help_item); //存放求听口语的条目
		listenItem = (LinearLayout)v.findViewById(R.id.guess_listen_item);//存放看听录音的条目
		helpChange = (RelativeLayout)v.findViewById(R.id.guess_help_change);// 换句子
		listenChange = (RelativeLayout)v.findViewById(R.id.guess_listen_change);// 换句子
		//精选高分
		introduceItem = (LinearLayout)v.findViewById(R.id.guess_introduce_item);//存放推荐信息的条目
		introduceChange = (RelativeLayout)v.findViewById(R.id.guess_introduce_change);
		//下面设置下拉刷新
		scrollView = (PullToRefreshScrollView)v.findViewById(R.id.guess_scrollview);
		scrollView.setMode(Mode.PULL_DOWN_TO_REFRESH);  //只下拉刷新

		scrollView.setOnRefreshListener(new GuessRefreshListener(GuessFragment.this));		
	}

	private void bindClickListeners() { //设置三个换一换的监听器
		helpChange.setOnClickListener(this);
		listenChange.setOnClickListener(this);
		introduceChange.setOnClickListener(this);
	}

	/**
	 * Called from onCreateView with blockName set to an empty string.
	 */
	final void loadBroadcasts() {//第一步初始化数据的时候调用
		dismissLoadingDialog();
		showLoadingDialog();	//首先显示等待框
		apiName = "broadcastv2";
		RequestParams params = buildRequest(apiName);
		params.put("block", blockName);
		params.put("restype", "1");
		RequestSender.send(params, new GuessDataResponseHandler(GuessFragment.this));
	}

	//初始化滚动视图下面的点
	final void initDots() {
		// pageItems must be filled and non-empty first: with zero pages the get(0) below throws.
		// With three pages, three dots are added and the first is highlighted.
		dotViews = new ArrayList(); //初始化显示小点的list
        for(int i=0;i<pageItems.size();i++) {
            ImageView iv = new ImageView(getActivity());
            // 格式
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw LayoutParams margins are in pixels: 10 on the left, right and bottom, 0 on top.
            dotLayoutParams.leftMargin = 10;
            dotLayoutParams.rightMargin = 10;
            dotLayoutParams.topMargin = 0;
            dotLayoutParams.bottomMargin = 10;
            iv.setLayoutParams(dotLayoutParams);            
            iv.setImageResource(R.drawable.page);
            dotContainer.addView(iv);
            dotViews.add(iv);
        }
        ImageView iv = (ImageView)dotViews.get(0); //把第一个点高亮显示
        iv.setImageResource(R.drawable.page_now);
    }
    
    final void scheduleAutoScroll() { //延时执行自动滚动的任务
        // Posts a single run; any repeat depends on autoScrollTask posting again.
        handler2.postDelayed(autoScrollTask, refreshDelay);
    }
    
    /**
     * For position 1 of 3 dots, dot 1 gets page_now and dots 0 and 2 get page; a position outside
     * the range leaves every dot plain.
     */
    void selectDot(int position) { //高亮当前页对应的小点
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == position) {
            	((ImageView)dotViews.get(i)).setImageResource(R.drawable.page_now);
            } else {
            	((ImageView)dotViews.get(i)).setImageResource(R.drawable.page);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // 设置基本的页面view
        View v = inflater.inflate(R.layout.fragment_guess, container, false); //这里不要放到容器
        findViews(v);
        bindClickListeners();//设置监听器
        // Clears blockName so the first broadcastv2 request sends an empty block.
        blockName = "";
        loadBroadcasts(); //加载网络数据
        return v;
    }
    
	@Override
	public void onClick(View v) { //这里面只处理那3个换句子的点击事件
		switch (v.getId()) {
		case R.id.guess_help_change:
			PlaybackHelper.stopPlayback(playingView);//停止播放
			// blockName is set before loading because the load method reads it into the request.
			blockName = "youcanhelp";
			loadYouCanHelp();
			break;
		case R.id.guess_listen_change:
			PlaybackHelper.stopPlayback(playingView);//停止播放
			blockName = "randmp3s";//换看听录音的数据
			loadRandomListens();
			break;
		case R.id.guess_introduce_change:
			PlaybackHelper.stopPlayback(playingView);  //换之前先停止播放
			// 跳转到全部高分录音列表
			Intent item = new Intent(getActivity(),AllHighScorerecordActivity.class);
			// The extras tell AllHighScorerecordActivity it was opened from this screen and supply
			// its title.
			item.putExtra("recommend", "1");  //表示是由推荐点击过去的
			item.putExtra("title", "精选的高分录音");
			startActivity(item);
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
