/*
 * Opens the tapped comment entry from the Student at position - 1 in items. Status 0, or no status
 * at all, opens RecordofAnswerActivity with the record id kept in name. Status 1 opens
 * WritingActivity with the link kept in remark.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Student;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final MyCommentActivity activity;

	CommentItemClickListener(MyCommentActivity mycommentactivity) {
		activity = mycommentactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent = new Intent();
		// A numeric status other than 0 or 1, such as 2, matches neither branch, and the tap opens
		// nothing.
		String s1 = ((Student) activity.items.get(i - 1)).getStatus();
		if (s1 != null) {
			// 状态为0时打开录音详情
			if (Integer.parseInt(s1) == 0) {
				// The id is also kept in the activity's recordId field, which therefore holds the
				// last record opened.
				activity.recordId = ((Student) activity.items.get(i - 1)).getName();
				intent.setClass(activity.getApplication(), RecordofAnswerActivity.class);
				intent.putExtra("recordid", activity.recordId);
				activity.startActivity(intent);
			}
			
			// 状态为1时打开写作界面并传入链接
			if (Integer.parseInt(s1) == 1) {
				String s = ((Student) activity.items.get(i - 1)).getRemark();
				intent.putExtra("linkurl", s);
				Log.i("link", s);
				intent.setClass(activity.getApplication(), WritingActivity.class);
				intent.putExtra("linkurl", s);
				activity.startActivity(intent);
			}
		} else {
			activity.recordId = ((Student) activity.items.get(i - 1)).getName();
			intent.setClass(activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", activity.recordId);
			activity.startActivity(intent);
		}
	}
}
