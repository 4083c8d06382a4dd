package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply row of a comment (tag = the comment JSON): opens the comment box prefilled with a
 * reply to that comment's author, as ReplyClickListener does on the lecture screen. Guests go to
 * login first.
 */
class CommentClickListener implements View.OnClickListener {
	final RecordofAnswerActivity activity;

	CommentClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.getMid().equals("0")) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			JSONObject jsonobject = (JSONObject) view.getTag();
			try {
				String userid = jsonobject.getJSONObject("userinfo").getString("userid");
				activity.commentMode = true;
				activity.willCommentLayout.setVisibility(View.VISIBLE);
				activity.commentEdit.setFocusable(true);
				activity.commentEdit.setFocusableInTouchMode(true);
				activity.commentEdit.requestFocus();
				activity.commentEdit.setHintTextColor(Color.parseColor("#674c5466"));
				// For userid abc this gives "To:#abc#:", with the cursor after it.
				String prefix = "To:#" + userid + "#:";
				activity.commentEdit.setText(prefix);
				activity.commentEdit.setSelection(prefix.length());
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
