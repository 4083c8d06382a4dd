/*
 * Parses the discussion-list reply and appends one inflated row per entry to discussionList, each
 * followed by a thin grey divider. A ret of 0 shows the server's errormsg. A ret of 1 stores
 * topicid and builds the rows. Parse and view errors are only logged, and the loading dialog is
 * dismissed on both the success and failure paths.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class DiscussionLoadCallback extends TextHttpResponseHandler{
	
	final ToDiscussionActivity activity;

	DiscussionLoadCallback(ToDiscussionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("hck_save", "onSuccess" + s);

		try {
			JSONObject jsonObject = new JSONObject(s);
			int ret = jsonObject.getInt("ret");
			// retinfo is read before ret is checked, so a reply without it throws here and neither
			// branch runs.
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.topicId = retinfo.getString("topicid");
				
				JSONObject discyssionlist = retinfo.getJSONObject("list");
				JSONArray data = discyssionlist.getJSONArray("data");
				// Rows are appended, not replaced, so a reload must clear discussionList first, as
				// PublishDiscussionCallback does. For example, three entries add six children:
				// three rows and three dividers.
				for (int i = 0; i < data.length(); i++) {
					JSONObject temp = data.getJSONObject(i);
					
					RelativeLayout item = (RelativeLayout)View.inflate(activity.getApplication(), R.layout.discussion_item, null);
					TextView discuss_user = (TextView)item.findViewById(R.id.discussion_item_title);
					TextView discuss_text = (TextView)item.findViewById(R.id.discussion_item_content);
					TextView discuss_time = (TextView)item.findViewById(R.id.discussion_item_time);
					RoundImageView discussion_image = (RoundImageView)item.findViewById(R.id.discussion_item_image);
					
					discuss_user.setText(temp.getJSONObject("userinfo").getString("userid"));
					discuss_text.setText(temp.getString("content"));
					discuss_time.setText(temp.getString("date"));
					String headImagePath = temp.getJSONObject("userinfo").getString("face");
					ImageLoader il = new ImageLoader();
					il.displayImage(discussion_image, headImagePath, R.drawable.tmpavatar);					
					
					// A full-width TextView that is 1px tall serves as the divider under each row.
					TextView ad = new TextView(activity.getApplication());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					ad.setLayoutParams(params);					
					ad.setBackgroundColor(Color.parseColor("#eeeeee"));
					
					activity.discussionList.addView(item);
					activity.discussionList.addView(ad);
				}
			}

		} catch (Exception e) {
			// An error partway through leaves the rows added so far in place.
			Log.e("hck", e.toString());
		}
		// Sits outside the try, so the dialog closes even when parsing fails.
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
