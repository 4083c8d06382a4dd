/*
 * Pull-to-refresh handler for the lecture list: it resets to page "1" with listenedParam "-1",
 * clears the rows and reloads; the pull indicator closes at once, before the response arrives.
 */
package com.zalrilio.ielts.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class LectureRefreshListener implements OnRefreshListener {
	final LectureFragment fragment;
	
	LectureRefreshListener(LectureFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.pageParam = "1";
		fragment.listenedParam = "-1";
		
		fragment.listContainer.removeAllViews();
		
		fragment.loadLectures();

		fragment.scrollView.onRefreshComplete();
	}

}
