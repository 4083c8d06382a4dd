/*
 * Parses the lecture-detail reply and fills the activity with the lecture text, images, author,
 * counters, like state, sharing fields and one page of comments. Each comment row is inflated,
 * filled, given click listeners that get the comment's JSON through the view tag, and added below
 * a grey separator. The pageCount and pageNumber strings decide whether the more-comments link
 * shows. The loading dialog is dismissed after parsing, whether it completes or stops on a
 * JSONException, and on network failure.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class LectureInfoCallback extends TextHttpResponseHandler {
	
	final ListenLectureActivity activity;
	LectureInfoCallback(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		
		Log.i("lectureinfo", content);
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(content);
			int ret = jsonData.getInt("ret");
			JSONObject retinfo = jsonData.getJSONObject("retinfo");
			
			// ret 0 shows the server's error text; only ret 1 fills the screen.
			if(ret == 0) {
				//failed
				activity.showToast(retinfo.getString("errormsg"));
			}
			
			if(ret == 1) {
				//successful
				JSONObject infomap = retinfo.getJSONObject("lectureinfo");

				activity.lectureContent = infomap.getString("content");
				activity.summaryText.setText(activity.lectureContent);
				String timageurl = infomap.getString("topimgurl");
				String headurl = infomap.getString("imgurl");
				
				String shareJsonSummary = "";
				String sharejsonImage = "";
				String shareJsonUrl = "";
				
				activity.shareTitle = infomap.getString("title");
				JSONObject jsonUser = infomap.getJSONObject("userinfo");
				// The lecture summary field receives the author's url from userinfo, not text from
				// the lecture.
				shareJsonSummary = jsonUser.getString("url");
				
				activity.lectureSummary = shareJsonSummary;
				Log.i("shareurl", shareJsonSummary);
				shareJsonUrl = infomap.getString("url");
				activity.shareUrl = shareJsonUrl;
				// The share image is the same top image URL shown in the lecture header.
				sharejsonImage = infomap.getString("topimgurl");
				activity.shareImageUrl = sharejsonImage;
				String content1 = infomap.getString("content");
				// The content is cut to 100 minus the title length minus one characters. Example:
				// a 20-character title gives a limit of 79, so 120 characters of content become
				// their first 79, while 50 characters are used whole.
				if(content1.length() >= 100 - activity.shareTitle.length() - 1) {
					
					// The share text is a fixed prefix, the author's userid, and then the possibly
					// shortened content.
					activity.shareText = "赞得不能再赞的高分网友原创微课" + "!(来自星海网友" + infomap.getString("userid") + ")" + content1.substring(0, 100 - activity.shareTitle.length() - 1);
					
				} else {
					
					activity.shareText = "赞得不能再赞的高分网友原创微课" + "!(来自星海网友" + infomap.getString("userid") + ")" + content1;
				}
				
				
				ImageLoader imageLoader = new ImageLoader();
				// Both images show a placeholder drawable until the download finishes.
				imageLoader.displayImage(activity.lectureImage, timageurl, R.drawable.netimgholderbig2x);
				imageLoader.displayImage(activity.lectureHead, headurl, R.drawable.tmpavatar);
				
				activity.lectureNameText.setText(infomap.getString("userid"));
				activity.lectureTimeText.setText(infomap.getString("date"));
				activity.commentCountText.setText(infomap.getString("commentnum"));
				activity.viewCountText.setText(infomap.getString("views"));
				activity.likeCountText.setText(infomap.getString("likenum"));
				
				// Only the exact string "false" gives the unliked icon; any other value shows the
				// liked one.
				if(infomap.getString("liked").equals("false")) {
					activity.zankImage.setImageResource(R.drawable.likeicon2x);
				} else {
					activity.zankImage.setImageResource(R.drawable.liked_icon2x);
				}
				
				//comments
				JSONObject commentinfo = retinfo.getJSONObject("commentlist");
				JSONObject commentpage = commentinfo.getJSONObject("page");
				activity.pageCount = commentpage.getString("allpage");
				
				// Example: allpage 3 with page 1 shows the link; page 3 shows it and the next
				// check hides it; if page exceeds allpage the link keeps its earlier visibility.
				if(Integer.parseInt(activity.pageCount) >= Integer.parseInt(activity.pageNumber)) {
					//if allpage >= currentpage, add more button to bottom
					activity.moreText.setVisibility(View.VISIBLE);
					
					activity.moreText.setOnClickListener(new LoadMoreCommentsListener(this));
				}
				
				if(Integer.parseInt(activity.pageCount) == Integer.parseInt(activity.pageNumber)) {
					//donot show more button to bottom
					activity.moreText.setVisibility(View.GONE);
				}

				JSONArray commentarray = commentinfo.getJSONArray("data");
				// Rows from a previous response are removed, so the list holds only the comments
				// of this reply.
				activity.commentList.removeAllViews();
				for(int i = 0;i < commentarray.length();i++) {
					JSONObject onecomment = commentarray.getJSONObject(i);
					Log.i("data", onecomment.toString());
					RelativeLayout tmp = (RelativeLayout)RelativeLayout.inflate(activity.getApplication(),R.layout.comment_item,null);
					 
					 //set visibility of greatanswer 
					RelativeLayout answersign = (RelativeLayout)tmp.findViewById(R.id.comment_item_greatanswer);
					// The great-answer badge is hidden for every comment here.
					answersign.setVisibility(View.GONE);
					
					RoundImageView head = (RoundImageView)tmp.findViewById(R.id.comment_item_head);
					TextView nameText = (TextView)tmp.findViewById(R.id.comment_item_name);
					TextView timeText = (TextView)tmp.findViewById(R.id.comment_item_addtime);
					TextView commentText = (TextView)tmp.findViewById(R.id.comment_item_content);
					
					RatingBar ratingBarA = (RatingBar)tmp.findViewById(R.id.comment_item_bar_a);
					RatingBar ratingBarB = (RatingBar)tmp.findViewById(R.id.comment_item_bar_b);
					RatingBar ratingBarC = (RatingBar)tmp.findViewById(R.id.comment_item_bar_c);
					
					String tmp_head = onecomment.getJSONObject("userinfo").getString("face");
					new ImageLoader().displayImage(head, tmp_head, R.drawable.tmpavatar);
					nameText.setText(onecomment.getJSONObject("userinfo").getString("userid"));
					timeText.setText(onecomment.getString("addtime"));
					commentText.setText(onecomment.getString("comment"));
					
					// A score that is empty or not a number shows as zero, as in CommentListCallback.
					ratingBarA.setRating(CommentListCallback.parseScore(onecomment.getString("score")));
					ratingBarB.setRating(CommentListCallback.parseScore(onecomment.getString("score_b")));
					ratingBarC.setRating(CommentListCallback.parseScore(onecomment.getString("score_c")));

					LinearLayout starLayout = (LinearLayout)tmp.findViewById(R.id.comment_item_star);
					starLayout.setVisibility(View.GONE);

					RelativeLayout recordit = (RelativeLayout)tmp.findViewById(R.id.comment_item_record);
					String isaudio = onecomment.getString("audio");
					String audioguid = onecomment.getString("audioguid");
					// This audio flag check is overridden by the audioguid check next, so a
					// non-empty audioguid alone decides whether the record row shows. Example:
					// audio 1 with an empty audioguid ends hidden.
					if(Integer.parseInt(isaudio) == 0) {
						recordit.setVisibility(View.GONE);
					} else {
						recordit.setVisibility(View.VISIBLE);
					}
					
					if(audioguid.length() != 0) {
						recordit.setVisibility(View.VISIBLE);
					} else {
						recordit.setVisibility(View.GONE);
					}
					
					final ImageView play = (ImageView)tmp.findViewById(R.id.comment_item_play);
					// The click listeners read the comment's JSON back from the tag to know which
					// comment was tapped.
					play.setTag(onecomment);
					play.setOnClickListener(activity.viewClickListener);
					
					final RelativeLayout feedback = (RelativeLayout)tmp.findViewById(R.id.comment_item_feedback);
					feedback.setTag(onecomment);
					feedback.setOnClickListener(activity.actionClickListener);
					
					//pic 
					LinearLayout piclay = (LinearLayout)tmp.findViewById(R.id.comment_item_pic);
					// An empty imgguids string hides the picture row; otherwise one thumbnail is
					// added per entry in images.
					if(onecomment.getString("imgguids").equals("")) {
						piclay.setVisibility(View.GONE);
					} else {
						JSONArray pics = onecomment.getJSONArray("images");
						for(int j = 0;j < pics.length();j++) {
							JSONObject tmppic = pics.getJSONObject(j);
							final String thumburl = tmppic.getString("thumb");
							ImageView img = new ImageView(activity);
						    // 50 density-independent units rounded to pixels; at density 2.0 this
						    // is 100 px square.
						    int width = (int) (50 * activity.screenDensity + 0.5f);
						    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width,width);
							layout.setMargins(0, 0, 10, 0);
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							activity.loadImage(thumburl, img);
							
							piclay.addView(img, layout);
							// The tapped thumbnail's JSON travels to commentClickListener through
							// the tag.
							img.setTag(tmppic);
							img.setOnClickListener(activity.commentClickListener);
						}
					}
					
					TextView sepa = new TextView(activity.getApplication());
					// A 13-pixel-high grey bar is added before each comment row to separate them.
					ViewGroup.LayoutParams sepalay = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13);
					sepa.setLayoutParams(sepalay);
					sepa.setBackgroundColor(Color.rgb(238, 238, 238));
					activity.commentList.addView(sepa);
					activity.commentList.addView(tmp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// Runs after the try, so the dialog closes even when parsing stops early on a
		// JSONException.
		activity.dismissLoadingDialog();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}
	@Override
	public void onFinish() {
		super.onFinish();
	}

}
