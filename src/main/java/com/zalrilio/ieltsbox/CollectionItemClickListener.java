package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.UserProfile;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	final MyCollectionActivity activity;
	
	CollectionItemClickListener(MyCollectionActivity paramMyCollectionActivity) {
		activity = paramMyCollectionActivity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Intent localIntent = new Intent();
		// Positions are offset by one against items, so position 0 would index -1.
		String str = ((UserProfile) activity.items.get(paramInt - 1)).getLevel();
		//获取收藏项目的类型
		String s1 = ((UserProfile) activity.items.get(paramInt - 1)).getLanguage();
		// A subject other than "toelf" or "ielts" leaves the intent without a target class, but
		// resid is still put and the activity started.
		if (s1.equals("toelf")) {
			localIntent.setClass(activity, DoQuestionActivity.class);
		}
		else if (s1.equals("ielts")) {
			localIntent.setClass(activity, DetailsQuestionActivity.class);
			localIntent.putExtra("part3", true);
			localIntent.putExtra("five", true);
		}
		localIntent.putExtra("resid", str);
		activity.startActivity(localIntent);
	}
}
