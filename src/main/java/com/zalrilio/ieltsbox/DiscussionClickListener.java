/*
 * Routes taps on the discussion screen by view id. Back closes the screen. Publish either sends a
 * user whose mid is "0" to LoginActivity with request code 1, or opens the reply box. Exit closes
 * the box and hides the keyboard, and send calls publishPost.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class DiscussionClickListener implements OnClickListener {
	
	final ToDiscussionActivity activity;

	DiscussionClickListener(ToDiscussionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			activity.finish();
			break;
			
		case R.id.discussion_publish:
			if(activity.getMid().equals("0")){
				Intent in = new Intent();
				in.setClass(activity.getApplication(),
						LoginActivity.class);
				activity.startActivityForResult(in, 1);
			}else{
				activity.textLayout.setVisibility(View.VISIBLE);
				// isReplyOpen follows the reply box's visibility and is reset wherever the box is
				// hidden again.
				activity.isReplyOpen = true;
			}
			break;
			
		case R.id.discussion_edittext_exit:
			activity.textLayout.setVisibility(View.GONE);
			activity.isReplyOpen = false;			
			activity.hideKeyboard(activity.discussLayout);
			break;
			
		case R.id.discussion_edittext_publish://增加评论
			activity.publishPost();
			break;
		}
	}
}
