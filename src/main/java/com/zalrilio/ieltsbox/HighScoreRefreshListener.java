/*
 * On each pull-to-refresh, advances the high-score screen's page counter by one, loads that page,
 * then marks the refresh complete.
 */
package com.zalrilio.ieltsbox;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class HighScoreRefreshListener implements OnRefreshListener<ScrollView> {

	   final AllHighScorerecordActivity activity;
	
	   HighScoreRefreshListener(AllHighScorerecordActivity activity){
		   this.activity=activity;
	   }
	
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is stored as a string, so "1" becomes "2" through parse and valueOf.
		activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
		activity.loadRecordList();
		activity.refreshView.onRefreshComplete();
	}

}
