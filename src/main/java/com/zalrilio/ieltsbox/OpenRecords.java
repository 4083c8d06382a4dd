/*
 * Shows the publicly shared recordings for one question under up to three tabs: tests of this
 * task, related tasks (shown only when the intent's has_relation extra is true), and topic.
 * onCreate reads the intent extras, sets the filter fields to their defaults and calls
 * loadTaskTypes. Each tab click resets page to "1", clears the list layouts it uses and sends its
 * own request through RequestSender, with a callback object that is given this activity. A row is
 * built by createItemView and then filled by bindRecord, and the two share the item-view fields.
 * Playback state lives in playingRecordId and playIcon, which playRecord toggles.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.bean.Link;
import com.zalrilio.ielts.tools.ExamUtils;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ielts.tools.RequestSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRecords extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout myTestedThisLayout;
	private RelativeLayout otherIdeaLayout;
	private RelativeLayout topicLayout;
	PullToRefreshScrollView scrollView;
	
	LinearLayout recommendLayout;
	LinearLayout recordsLayout;
	
	LinearLayout recommendListLayout;
	LinearLayout recordsListLayout;
	
	private TextView tabText;
	private TextView tabLine;
	private TextView titleText;
	private TextView otherIdeaText;
	private TextView otherIdeaLine;
	private TextView topicTabText;
	private TextView topicTabLine;
	private ImageView leftBack;
	ImageView playButton;
	ImageView headImage;
	private ImageView searchButton;
	
	private String taskType;
	private String taskNum;
	private String resId;
	private String typeId;
	private String topicFilter;
	private String sortOrder;
	String page;
	String allPage;
	String mp3Url;
	
	
	/**
	 * A click whose view tag parses to this value counts as the tab already selected, so it sends
	 * no request; the value is 2 until the first tab switch.
	 */
	int currentTab = 2;
	/**
	 * Action name of the last request, set by each loader just before buildRequest reads it.
	 */
	private String requestAction;
	
	ImageView extraIcon;
	ImageView spareIcon;
	private RelativeLayout recommendItem;
	TextView nameText;
	TextView highMasterText;
	TextView addTimeText;
	ImageView viewsImage;
	TextView viewsText;
	TextView questionText;
	RatingBar scoreBar;
	TextView recordsText;
	TextView extraText;
	String extraString;
	
	TextView moreText;
	
	String extraId;
	TextView marginLine;

	/**
	 * Record id whose playback was last started, or null; tapping that same record again stops it
	 * instead of restarting it.
	 */
	String playingRecordId;
	ImageView playIcon;
	
	/**
	 * Holds one Link per bound record (url from mid, name from the avatar); only bindRecord adds
	 * to it, and nothing in this class clears it.
	 */
	private List  links = new ArrayList();
	
	
	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 // Stops playback before closing, the same as the hardware back key in onKeyDown.
		 case R.id.title_leftback:
			 stopPlayback();
			 finish();
			 break;
		 case R.id.question_mytested_this:
			 // Tab views carry numeric string tags; Integer.parseInt throws on a non-numeric tag,
			 // and a click on the selected tab leaves everything unchanged.
			 String groupTag = (String)v.getTag();
			 if (Integer.parseInt(groupTag) == currentTab)
				 break;
			 else
				 currentTab = Integer.parseInt(groupTag);
			 
			 // The selected tab gets text #e67575 with its underline visible; the other two get
			 // #4c5466 with their underline gone.
			 tabText.setTextColor(Color.parseColor("#e67575"));
			 tabLine.setVisibility(View.VISIBLE);
			 topicTabText.setTextColor(Color.parseColor("#4c5466"));
			 topicTabLine.setVisibility(View.GONE);
			 otherIdeaText.setTextColor(Color.parseColor("#4c5466"));
			 otherIdeaLine.setVisibility(View.GONE);
			 
			 // Starts again from page 1 and empties the records list, so the new results are not
			 // appended to the previous tab's rows.
			 page = "1";
			 recommendLayout.setVisibility(View.GONE);
			 recordsText.setVisibility(View.GONE);
			 moreText.setVisibility(View.GONE);
			 recordsListLayout.removeAllViews();
			 requestAction = "ielts_sharetestsoftask";
			 loadTests();
			 
			 break;
		 case R.id.question_mytested_otheridea:
			 String extraGroupTag = (String)v.getTag();
			 if (Integer.parseInt(extraGroupTag) == currentTab)
				 break;
			 else
				 currentTab = Integer.parseInt(extraGroupTag);
			 
			 tabText.setTextColor(Color.parseColor("#4c5466"));
			 tabLine.setVisibility(View.GONE);
			 topicTabText.setTextColor(Color.parseColor("#4c5466"));
			 topicTabLine.setVisibility(View.GONE);
			 otherIdeaText.setTextColor(Color.parseColor("#e67575"));
			 otherIdeaLine.setVisibility(View.VISIBLE);
			 
			 page = "1";
			 recommendLayout.setVisibility(View.GONE);
			 recordsText.setVisibility(View.GONE);
			 recordsListLayout.removeAllViews();
			 // The related tab sends no resid, only the task type and page, as loadRelationTypes
			 // shows.
			 loadRelationTypes();
			 break;
		 case R.id.question_mytested_topic:
			 String topicGroupTag = (String)v.getTag();
			 if (Integer.parseInt(topicGroupTag) == currentTab)
				 break;
			 else
				 currentTab = Integer.parseInt(topicGroupTag);
			 
			 topicTabText.setTextColor(Color.parseColor("#e67575"));
			 topicTabLine.setVisibility(View.VISIBLE);
			 tabText.setTextColor(Color.parseColor("#4c5466"));
			 tabLine.setVisibility(View.GONE);
			 otherIdeaText.setTextColor(Color.parseColor("#4c5466"));
			 otherIdeaLine.setVisibility(View.GONE);
			 moreText.setVisibility(View.GONE);
			 
			 // Restores the same filter defaults that onCreate sets before it reloads the task
			 // types, so returning to this tab looks the same as the first load.
			 topicFilter = "-1";
			 typeId = "0";
			 sortOrder = "1";
			 page = "1";
			 recommendListLayout.removeAllViews();
			 recordsListLayout.removeAllViews();
			 loadTaskTypes();
			 break;
		 default:
			 break;
		 }
	}
	
	/**
	 * Finds and configures the title bar and tab views, and reads tasktype and tasknum from the
	 * intent for later requests.
	 */
	private void initViews(){
		leftBack = (ImageView)findViewById(R.id.title_leftback);
		searchButton = (ImageView)findViewById(R.id.title_search);
	    titleText = (TextView)findViewById(R.id.title_title);
	    searchButton.setVisibility(View.GONE);
	    titleText.setText("公开录音");
	    taskType = getIntent().getStringExtra("tasktype");
	    taskNum = getIntent().getStringExtra("tasknum");
	    
	    myTestedThisLayout = (RelativeLayout)findViewById(R.id.question_mytested_this);
		tabText = (TextView)findViewById(R.id.question_mytested_this_text);
		tabLine = (TextView)findViewById(R.id.question_mytested_this_line);
		topicLayout = (RelativeLayout)findViewById(R.id.question_mytested_topic);
		topicTabText = (TextView)findViewById(R.id.question_mytested_topic_text);
		topicTabLine = (TextView)findViewById(R.id.question_mytested_topic_line);
		marginLine = (TextView)findViewById(R.id.question_mytested_marginline);
		scrollView = (PullToRefreshScrollView)findViewById(R.id.question_mytested_scrollview);
		
		otherIdeaLayout = (RelativeLayout)findViewById(R.id.question_mytested_otheridea);
		otherIdeaText = (TextView)findViewById(R.id.question_mytested_otheridea_text);
		otherIdeaLine = (TextView)findViewById(R.id.question_mytested_otheridea_line);
		// Without the has_relation extra the related tab is hidden, so its click case cannot be
		// reached.
		if (getIntent().getBooleanExtra("has_relation", false))
			otherIdeaLayout.setVisibility(View.VISIBLE);
		else
			otherIdeaLayout.setVisibility(View.GONE);
		
		recommendLayout = (LinearLayout)findViewById(R.id.question_mytested_topic_recommend);
		recordsLayout = (LinearLayout)findViewById(R.id.question_mytested_topic_records);
		recommendListLayout = (LinearLayout)findViewById(R.id.question_mytested_topic_recommend_list);
		recordsListLayout = (LinearLayout)findViewById(R.id.question_mytested_topic_records_list);
		
		recordsText = (TextView)findViewById(R.id.question_mytested_topic_records_text);
		// Both result sections start hidden.
		recommendLayout.setVisibility(View.GONE);
		recordsLayout.setVisibility(View.GONE);
		
		moreText = (TextView)findViewById(R.id.question_mytested_more);
	}
	
	private void bindListeners(){
		leftBack.setOnClickListener(this);
		myTestedThisLayout.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		otherIdeaLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question_mytested);
		initViews();
		bindListeners();
		resId = getIntent().getStringExtra("resid");
		Log.i("resid",resId);
		topicFilter = "-1";
		typeId = "0";
		sortOrder = "1";
		page = "1";
		
		requestAction = "ielts_sharetestsoftasktype";
		loadTaskTypes();

		// Only pulling up at the bottom triggers RecommendRefreshListener, so the scroll view
		// supports loading more but not pull-down refresh.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		scrollView.setOnRefreshListener(new RecommendRefreshListener(this));
	}
	
	final void loadTests(){
		// Dismisses any loading dialog before showing one again, as every loader here does; the
		// reply is handled by ShareTestsCallback.
		dismissLoadingDialog();
		showLoadingDialog();
		requestAction = "ielts_sharetestsoftask";
		RequestParams params = buildRequest(requestAction);
		params.put("resid", resId);
		params.put("page", page);

		RequestSender.send(params, new ShareTestsCallback(this));
	}
	
	/**
	 * Inflates a new row and points the item-view fields at its children, which replaces the
	 * previous row's references. bindRecord fills whatever these fields point to, so call it right
	 * after this method for the same row. The returned view is not added to any layout here.
	 */
	final RelativeLayout createItemView(){
		recommendItem = (RelativeLayout)View.inflate(this,R.layout.recommend_item,null);
		playButton = (ImageView)recommendItem.findViewById(R.id.recommend_play);
		headImage = (ImageView)recommendItem.findViewById(R.id.recommend_head);
		viewsImage = (ImageView)recommendItem.findViewById(R.id.recommend_views_image);
		questionText = (TextView)recommendItem.findViewById(R.id.recommend_question);
		highMasterText = (TextView)recommendItem.findViewById(R.id.recommend_highMaster);
		nameText = (TextView)recommendItem.findViewById(R.id.recommend_name);
		addTimeText = (TextView)recommendItem.findViewById(R.id.recommend_addtime);
		viewsText = (TextView)recommendItem.findViewById(R.id.recommend_views);
		scoreBar = (RatingBar)recommendItem.findViewById(R.id.recommend_ratingbar);
		return recommendItem;
	}
	
	/**
	 * The rows share one listener each for play and head taps; the row's JSON object travels in
	 * the view tag.
	 */
	View.OnClickListener playListener = new PlayClickListener(this);
	
	private View.OnClickListener headListener 
			= new HeadClickListener(this);
	
	View.OnClickListener itemListener = new ItemClickListener(this);
	
	// Fills the item views last created by createItemView() from one record
	void bindRecord(JSONObject jsonItem)
	{
		// A missing key throws JSONException, which is caught, leaving the row partly filled; the
		// Link is added to links only if the code gets past the avatar lookup.
		try {
			Link link = new Link();
			link.setUrl(jsonItem.getString("mid"));
			
			questionText.setText(jsonItem.getJSONObject("taskinfo").getString("content"));
			nameText.setText(jsonItem.getJSONObject("userinfo").getString("userid"));
			viewsText.setText(jsonItem.getString("views"));
		
			String nowtag = jsonItem.getJSONObject("userinfo").getString("nowtag");
			// An empty nowtag hides the badge; otherwise the badge shows the tag text with a
			// background chosen by ExamUtils.
			if (nowtag.length() == 0)
			{
				highMasterText.setVisibility(View.GONE);
			}
			else
			{
				highMasterText.setVisibility(View.VISIBLE);
				highMasterText.setText(nowtag);
				ExamUtils.setTitleBackground(highMasterText, nowtag);
			}
			
			// A listened value of "0" shows the plain views icon; any other value shows the
			// listened icon.
			if (jsonItem.getString("listened").equals("0"))
				viewsImage.setImageResource(R.drawable.view2x);
			else
				viewsImage.setImageResource(R.drawable.listened_icon2x);
			
			String avatar = jsonItem.getJSONObject("userinfo").getString("face");
			link.setName(avatar);
			links.add(link);
			new ImageLoader().displayImage(headImage,avatar,R.drawable.tmpavatar);

			// A score of "4.5" shows 4.5 stars. Indicator mode stops the user from changing it. A
			// non-numeric score throws NumberFormatException, which is caught after the Link has
			// already been added.
			float scoreNum = Float.parseFloat(jsonItem.getString("score"));
			scoreBar.setRating(scoreNum);
			scoreBar.setIsIndicator(true);
			
			// The whole record is stored in the tags so that the shared listeners can read fields
			// such as recordid.
			playButton.setTag(jsonItem);
			recommendItem.setTag(jsonItem);
			playButton.setOnClickListener(playListener);
			// Head taps are handled by the recommend_head1 view instead, which carries the same
			// record tag.
			headImage.setClickable(false);
			
			ImageView headButton = (ImageView)recommendItem.findViewById(R.id.recommend_head1);
			headButton.setTag(jsonItem);
			headButton.setOnClickListener(headListener);
			
			recommendItem.setOnClickListener(new RecommendItemClickListener(this));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	// Stops the record that is playing; starts the tapped one unless it was the one playing
	void playRecord(View v){
		// isReady works as a busy flag: while it is true, taps are ignored. This method clears it
		// only in the branch that stops the current record.
		if (isReady)
			return;
		isReady = true;
		dismissLoadingDialog();
		// Stops the current playback first, so tapping a different row stops the old one before
		// the new request is sent.
		PlaybackHelper.stopPlayback(playingRecordId,this);
		PlaybackHelper.stopPlayback(playIcon);
		JSONObject jsonItem = (JSONObject)v.getTag();
		String recordId = null;
		try {
			recordId = jsonItem.getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Example: with playingRecordId "17", tapping record "17" only stops playback and clears
		// the state. Tapping "18" shows the dialog, sets playingRecordId to "18", switches the
		// icon to stop and sends a listenrecord request.
		if (playingRecordId != null && playingRecordId.equals(recordId)){
			playingRecordId = null;
			isReady = false;
		}
		else
		{
			showLoadingDialog();
			playingRecordId = recordId;
			// View.findViewById also matches v itself, so this works whether v is the play button
			// or a whole row.
			playIcon = (ImageView)v.findViewById(R.id.recommend_play);
			playIcon.setImageResource(R.drawable.stop2x);
			requestAction = "listenrecord";
			RequestParams params = buildRequest(requestAction);
			params.put("recordid",playingRecordId);
			RequestSender.send(params,  new PlayRecordCallback2(this));
		}
	}
	
	final void stopPlayback(){
		PlaybackHelper.stopPlayback(playIcon);
	}
		
		/**
		 * Sends resid, tasktype, typeid and page taken from the fields set by onCreate or the
		 * topic tab; MyTasksCallback handles the reply.
		 */
		final void loadTaskTypes(){
			
			dismissLoadingDialog();
			showLoadingDialog();
			requestAction = "ielts_sharetestsoftasktype";
			RequestParams params = buildRequest(requestAction);
			params.put("resid", resId);
			params.put("tasktype", taskType);
			params.put("typeid", typeId);
			params.put("page", page);
			
			RequestSender.send(params, new MyTasksCallback(this));
		}
		
		final void loadRelationTypes(){
			
			dismissLoadingDialog();
			showLoadingDialog();
			requestAction = "ielts_sharetestsofrelationtasktype";
			RequestParams params = buildRequest(requestAction);
			params.put("tasktype", taskType);
			params.put("page", page);
			
			RequestSender.send(params, new RelationTasksCallback(this));
		}
	
	
	
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  

	    // The back key stops playback and finishes, and consumes the event so the default back
	    // handling does not run.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 stopPlayback();
	    	 finish(); 
	         return true;
	    }  
	    return super.onKeyDown(keyCode, event);  
}

}
