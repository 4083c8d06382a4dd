/*
 * Opens the tapped favourite. Its subject (stored through setLanguage) chooses DoQuestionActivity
 * for "toelf", or DetailsQuestionActivity with the part3 and five flags for "ielts". Its resid
 * (stored through setLevel) is passed on.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.UserProfile;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	final MyCollectionActivity activity;
	
	CollectionItemClickListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// position runs one ahead of items, so the first entry (position 1) reads items.get(0).
		String resId = ((UserProfile) activity.items.get(position - 1)).getLevel();
		//获取收藏项目的类型
		String subject = ((UserProfile) activity.items.get(position - 1)).getLanguage();
		if (subject.equals("toelf")) {
			intent.setClass(activity, DoQuestionActivity.class);
		}
		else if (subject.equals("ielts")) {
			intent.setClass(activity, DetailsQuestionActivity.class);
			intent.putExtra("part3", true);
			intent.putExtra("five", true);
		}
		intent.putExtra("resid", resId);
		activity.startActivity(intent);
	}
}
