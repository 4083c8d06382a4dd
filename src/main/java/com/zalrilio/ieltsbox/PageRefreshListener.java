/*
 * Each pull on the team screen's scroll view advances the topic page counter by one, loads that
 * page, then marks the refresh complete.
 */
package com.zalrilio.ieltsbox;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

// 页面刷新事件监听
class PageRefreshListener implements OnRefreshListener<ScrollView> {
	final HappyTeamsActivity activity;
	PageRefreshListener(HappyTeamsActivity activity){
		this.activity=activity;
	}
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is a numeric string, so "2" becomes "3".
		activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
		activity.loadTopics();
		activity.refreshScrollView.onRefreshComplete();
	}

}
