/*
 * Adds one page of a tutor's comments to TutorinfoActivity.listLayout from a JSON reply. For ret 1
 * it first reads the page count and sets moreText's visibility and listener against the current
 * pageNumber. It then inflates one row per comment, each followed by a 2-pixel divider. Nothing
 * here clears listLayout, so each page is added below the earlier ones. Rows with userinfo get
 * avatar, name, text, highlight icon, their item JSON as tag, and a CommentItemClickListener2. The
 * loading dialog closes after any reply and on failure.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TutorCommentsCallback extends TextHttpResponseHandler {
	
	final TutorinfoActivity activity;
	
	TutorCommentsCallback(TutorinfoActivity activity){
		super();
		this.activity=activity;
	}
	

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("userinfo_comments", s);

        JSONObject resultObj = null;
        JSONObject retinfoObj = null;
        int ret = 0;
        try {
            resultObj = new JSONObject(s);
            ret = resultObj.getInt("ret");
            retinfoObj = resultObj.getJSONObject("retinfo");
              
            if (ret == 0) {
            	activity.showToast(retinfoObj.getString("errormsg"));
            }

            if (ret == 1) {
                JSONObject listObj = retinfoObj.getJSONObject("list");
                JSONObject pageObj =listObj.getJSONObject("page");
                
                // allpage is kept as a string in totalPages and parsed at each comparison, as is
                // pageNumber.
                activity.totalPages = pageObj.getString("allpage");  //总页数
                // Worked example: allpage "0" with pageNumber "1" shows the no-comments notice.
                // Both later tests fail (0 > 1 and 0 == 1 are false), so the notice stays visible
                // and no listener is set.
                if(Integer.parseInt(activity.totalPages)==0){
                	activity.moreText.setVisibility(View.VISIBLE);
                	activity.moreText.setText("还没有参与任何点评");
                }
                
                // Worked example: allpage "3" with pageNumber "1" shows moreText and attaches a
                // new listener that moves to page 2. Each such page replaces the earlier listener
                // object.
                if (Integer.parseInt(activity.totalPages) > Integer.parseInt(activity.pageNumber)) {
                	activity.moreText.setVisibility(View.VISIBLE);
            		activity.moreText.setOnClickListener(new LoadMoreCommentsListener2(this));
                }
                
                // Worked example: allpage "3" with pageNumber "3" hides moreText. The listener set
                // on an earlier page stays attached.
                if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.pageNumber)) {
                	activity.moreText.setVisibility(View.GONE);
                }
                
                
                // The paging text is already updated at this point, so a reply without "data"
                // changes moreText but adds no rows.
                JSONArray dataInfoList = listObj.getJSONArray("data");

                for (int i = 0; i < dataInfoList.length(); i++) {

                    RelativeLayout commentLayout = (RelativeLayout) View.inflate(activity, R.layout.userhome_comments_item,null);
                    RoundImageView head = (RoundImageView) commentLayout.findViewById(R.id.userhome_comments_item_head); 
                    TextView name = (TextView) commentLayout.findViewById(R.id.userhome_comments_item_name);
                    TextView comments = (TextView) commentLayout.findViewById(R.id.userhome_comments_item_content);
                    ImageView greatComment = (ImageView)commentLayout.findViewById(R.id.userhome_comments_item_greatcomment);
                    RelativeLayout recordLayout = (RelativeLayout)commentLayout.findViewById(R.id.userhome_comments_item_record);
                    
                    JSONObject dataObj = dataInfoList.getJSONObject(i);
                    
                    Log.i("data",dataObj.toString());
                    // optJSONObject gives null when "userinfo" is missing or not an object. Such a
                    // row is still added, with the layout's default content and no tag or click
                    // listener.
                    JSONObject userObj = dataObj.optJSONObject("userinfo");
                    
                    if (userObj != null && userObj.toString().length() != 0) {
                        ImageLoader il = new ImageLoader();
                        il.displayImage(head, userObj.getString("face"), R.drawable.tmpavatar);
                        name.setText(userObj.getString("userid"));
                        String comment = dataObj.getString("comment");
                        String audioguid = dataObj.getString("audioguid");
                        
                        // Worked example: comment "  " with a non-blank audioguid shows the
                        // voice-comment label. Comment "ok" shows "ok" even when audio is present.
                        if(comment.trim().length() == 0 && audioguid.trim().length()!=0){
                        	comments.setText("语音点评");
                        }else{
                        	comments.setText(comment);
                        }
                        
                        
                        // "push" arrives as a string. 1 shows the highlight image and any other
                        // number hides it. Text that is not a number throws NumberFormatException,
                        // which is not caught here.
                        if (Integer.parseInt(dataObj.getString("push"))==1) {
                        	greatComment.setVisibility(View.VISIBLE);
                        }else {
                        	greatComment.setVisibility(View.GONE);
                        }
                        /*
                              typeid 0,答案评论，显示recordid
                              typeid 1,写作评论  显示链接	 
                        */
                        commentLayout.setTag(dataObj);
                        commentLayout.setOnClickListener(new CommentItemClickListener2(this));
                    }
                    
                    // A divider is made for every item, including rows without userinfo.
                    TextView line = new TextView(activity.getApplication());
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2));
                    line.setBackgroundColor(Color.parseColor("#eeeeee"));

                    activity.listLayout.addView(commentLayout);
                    activity.listLayout.addView(line);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so a parse error still closes the dialog. Rows added before the error
        // stay in the list.
        activity.dismissLoadingDialog();
    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
    			activity.dismissLoadingDialog();
    }
}
