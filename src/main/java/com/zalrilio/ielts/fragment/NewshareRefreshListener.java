/*
 * Pull-to-refresh sets pageParam back to "1", removes the listed rows and reloads.
 * onRefreshComplete runs as soon as the request is sent, not when its response arrives.
 */
package com.zalrilio.ielts.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewshareRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final NewshareFragment fragment;

	NewshareRefreshListener(NewshareFragment owner) {
		fragment = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.pageParam = "1";
		fragment.listContainer.removeAllViews();
		fragment.loadShares();
		fragment.scrollView.onRefreshComplete();
	}
}
