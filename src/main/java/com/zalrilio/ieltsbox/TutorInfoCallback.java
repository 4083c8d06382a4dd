/*
 * Fills TutorinfoActivity from the user-info reply. It sets the follow state, profile counts, tag
 * badges, avatar, lecture section and an optional plan card. It then appends one page of record
 * rows to listLayout, with paging through moreText. A row's play icon uses clickListenerFirst, and
 * the row itself opens through RecordOpenClickListener. moreText hands off to
 * PageNextClickListener, which bumps pageNumber and reloads. A ret of 0 only toasts errormsg. A
 * JSONException stops the fill where it happens, and the dialog and white cover are removed
 * afterwards.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TutorInfoCallback extends TextHttpResponseHandler {
	
	final TutorinfoActivity activity;

	TutorInfoCallback(TutorinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("userinfo", s);

		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			JSONObject retInfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retInfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject userInfo = retInfo.getJSONObject("userinfo");
				
				//判断关注状态
				activity.isFollowHim = userInfo.getString("isfollowhim");
				activity.isFollowMe = userInfo.getString("isfollowme"); 
				
				// The three checks run in order, and later ones override earlier ones. isfollowhim
				// "0" gives 关注TA with isFollowing true. "1" gives 取消关注 with isFollowing false. If
				// isfollowme is also "1", the text becomes 相互关注. Any other value leaves the button
				// as it was.
				if(Integer.parseInt(activity.isFollowHim)==0){
					activity.followText.setText("关注TA");
					activity.isFollowing = true;
					}
					
				if(Integer.parseInt(activity.isFollowHim)==1){
					activity.followText.setText("取消关注");
					activity.isFollowing = false;
					}
					
				if(Integer.parseInt(activity.isFollowHim)==1&&Integer.parseInt(activity.isFollowMe)==1){
					activity.followText.setText("相互关注");
					activity.isFollowing = false;
				}				
				
				// The user id is stored in tutorUserId and also shown as the name.
				activity.tutorUserId=userInfo.getString("userid");
				activity.nameText.setText(activity.tutorUserId);
				activity.ageText.setText(userInfo.getString("age")+"  Y岁");
				activity.testedText.setText(userInfo.getString("recnum"));
				activity.commentText.setText(userInfo.getString("commentnum"));
				activity.fansText.setText(userInfo.getString("fansnum"));
				// viewsText shows follownum, not a view count.
				activity.viewsText.setText(userInfo.getString("follownum"));
				//标签部分
				JSONArray tags=userInfo.getJSONArray("tags");
				 // With no tags the container is hidden. Otherwise each tag becomes a TextView in
				 // tagsList with a 20px right margin.
				 if(tags.length()==0){
					 activity.tagsContainer.setVisibility(View.GONE);
				 }else {
				
				//标签部分动态生成
				for(int i=0; i<tags.length(); i++){
				TextView tagText = new TextView(activity.getApplication());			
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 20, 0);
				// Tag names other than the four matched below get no background image and only
				// white text.
				String tagName = tags.getString(i).toString();
				tagText.setText(tagName);	
				tagText.setTextColor(Color.parseColor("#ffffff"));
				if(tagName.equals("奋斗达人"))
				tagText.setBackgroundResource(R.drawable.fendoudaren);
				else if(tagName.equals("备考达人"))
				tagText.setBackgroundResource(R.drawable.beikaodaren);
				else if(tagName.equals("点评达人"))
					tagText.setBackgroundResource(R.drawable.dianpingdaren);
				else if(tagName.equals("在线达人"))
					tagText.setBackgroundResource(R.drawable.zaixiandaren);
				tagText.setGravity(Gravity.CENTER);
				tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				// Badges are added to tagsList, which PageNextClickListener clears before each
				// reload, so paging does not duplicate them.
				activity.tagsList.addView(tagText,params);
				}
				 }
				String headImagePath = userInfo.getString("avatar");
				ImageLoader il = new ImageLoader();
				il.displayImage(activity.headImage, headImagePath, R.drawable.tmpavatar);

				// The lecture section is only hidden here when the count is 0. Otherwise its
				// visibility is left as the layout has it.
				int lecturesnum=Integer.parseInt(userInfo.getString("lecturesnum"));
				if(lecturesnum==0){
					activity.lecturesLayout.setVisibility(View.GONE);
				}

				// 1V1计划部分: shown only for a member who has a plan; 了解 and 立即购买 open its two pages.
				JSONObject plan = userInfo.optJSONObject("plan");
				// optJSONObject gives null when "plan" is missing or not an object, and then the
				// plan views are left untouched.
				if (plan != null) {
					activity.planNameText.setText(plan.getString("name"));
					activity.planPriceText.setText(plan.getString("price") + "元");
					activity.planListTitleText.setText(plan.getString("listtitle"));
					JSONArray items = plan.getJSONArray("items");
					String itemText = "";
					// Items are joined with line breaks, for example ["a","b"] becomes "a\nb". An
					// empty array gives an empty string.
					for (int i = 0; i < items.length(); i++)
						itemText += (i == 0 ? "" : "\n") + items.getString(i);
					activity.planListItemText.setText(itemText);
					// The star value arrives as a string and is parsed into the rating.
					activity.planRatingBar.setRating(Float.parseFloat(plan.getString("star")));
					activity.planValueText.setText(plan.getString("value"));
					activity.planUrl = plan.getString("planurl");
					activity.buyUrl = plan.getString("buyurl");
					activity.planLayout.setVisibility(View.VISIBLE);
				}
												
				JSONObject list = retInfo.getJSONObject("list");
				JSONArray data = list.getJSONArray("data");
				// The activity's record* fields are reused as scratch for each row, so after the
				// loop they point at the last row's views.
				for (int i = 0; i < data.length(); i++) {
					JSONObject temp = data.getJSONObject(i);
					
					// 加载问题列表
					RelativeLayout item = (RelativeLayout) View.inflate(activity, R.layout.recommend_item, null);
					activity.recordPlayIcon = (ImageView) item.findViewById(R.id.recommend_play);
					activity.avatarImage = (ImageView) item.findViewById(R.id.recommend_head);
					activity.recordQuestionText = (TextView) item.findViewById(R.id.recommend_question);
					activity.recordTagText = (TextView) item.findViewById(R.id.recommend_highMaster);
					activity.recordNameText = (TextView) item.findViewById(R.id.recommend_name);
					activity.recordAddTimeText = (TextView) item.findViewById(R.id.recommend_addtime);
					activity.recordViewsText = (TextView) item.findViewById(R.id.recommend_views);
					activity.recordRatingBar = (RatingBar) item.findViewById(R.id.recommend_ratingbar);

					//加载题目内容
					activity.recordQuestionText.setText(temp.getJSONObject("taskinfo").getString("content"));

					//加载题目时间
					activity.recordAddTimeText.setText(temp.getString("addtime"));
					//加载回答人ID
					activity.recordNameText.setText(temp.getJSONObject("userinfo").getString("userid"));

					//加载浏览量
					activity.recordViewsText.setText(temp.getString("views"));
					
					//标签设置
					String tagName = temp.getJSONObject("userinfo").getString("nowtag");
					if(tagName.length() == 0)
					{
						activity.recordTagText.setVisibility(View.GONE);
					}
					else
					{
						activity.recordTagText.setVisibility(View.VISIBLE);
						activity.recordTagText.setText(tagName);
						if(tagName.equals("奋斗达人"))
							activity.recordTagText.setBackgroundResource(R.drawable.fendoudaren);
						else if(tagName.equals("备考达人"))
							activity.recordTagText.setBackgroundResource(R.drawable.beikaodaren);
						else if(tagName.equals("点评达人"))
							activity.recordTagText.setBackgroundResource(R.drawable.dianpingdaren);
						else if(tagName.equals("在线达人"))
							activity.recordTagText.setBackgroundResource(R.drawable.zaixiandaren);
					}
					//头像设置
					String headImagePath2 = temp.getJSONObject("userinfo").getString("face");
					ImageLoader il2 = new ImageLoader();
					il2.displayImage(activity.avatarImage, headImagePath2, R.drawable.tmpavatar);

					//评星数设置
					float scoreTemp = Float.parseFloat(temp.getString("score"));
					activity.recordRatingBar.setRating(scoreTemp);
					// The row JSON is set as the tag on both the icon and the row, so each
					// listener reads its recordid from v.getTag().
					activity.recordPlayIcon.setTag(temp);
					item.setTag(temp);
					activity.recordPlayIcon.setOnClickListener(activity.clickListenerFirst);
					item.setOnClickListener(new RecordOpenClickListener(this));
					// 将数据加入到listLayout中
					activity.listLayout.addView(item);

				}
				JSONObject page = list.getJSONObject("page");
				// For paging, allpage 0 with pageNumber "1" shows the empty message. allpage 3
				// with page 1 shows moreText and wires it to load the next page. allpage 3 with
				// page 3 hides it.
				activity.totalPages = page.getString("allpage");
				if(Integer.parseInt(activity.totalPages)==0)
				{
					activity.moreText.setVisibility(View.VISIBLE);
					activity.moreText.setText("该用户无任何公开答题录音");
				}
				if(Integer.parseInt(activity.totalPages)>Integer.parseInt(activity.pageNumber)){
					activity.moreText.setVisibility(View.VISIBLE);
					activity.moreText.setOnClickListener(new PageNextClickListener(this));
				}
				if(Integer.parseInt(activity.totalPages)==Integer.parseInt(activity.pageNumber))
				{
					activity.moreText.setVisibility(View.GONE);
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so a JSONException still removes the dialog and the white cover.
		activity.dismissLoadingDialog();
		activity.whiteLayout.setVisibility(View.GONE);
	};
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// On a network failure only the dialog is closed; whiteLayout keeps its visibility.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();

	}

}
