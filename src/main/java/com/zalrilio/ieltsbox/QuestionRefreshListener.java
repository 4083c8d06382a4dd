/*
 * Loads the next page of tested questions when the user pulls up, comparing the activity's page
 * and totalPages strings as integers. On the last page it ends the refresh, turns pulling off and
 * shows a toast. Otherwise it advances page and calls the loader for the current tab, 1 or 2.
 */
package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class QuestionRefreshListener implements OnRefreshListener {

	final Question_MytestedActivity activity;

	QuestionRefreshListener(Question_MytestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Exactly one branch runs: the first does not change page. Example: page "2", totalPages "3"
		// loads page 3; the next pull sees 3 >= 3 and stops.
		if (Integer.parseInt(activity.page) >= Integer.parseInt(activity.totalPages)) {
			activity.scrollView.onRefreshComplete();
			activity.scrollView.setMode(Mode.DISABLED);
			activity.showToast("已经是最后一页内容了");
		}
		if (Integer.parseInt(activity.page) < Integer
				.parseInt(activity.totalPages)) {
			activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
			// Any other tabIndex advances page without loading anything.
			if (activity.tabIndex == 1)
				activity.loadTopicList();
			if (activity.tabIndex == 2)
				activity.loadTypeList();
			activity.scrollView.onRefreshComplete();
		}
	}
}
