/*
 * Pull-to-refresh handler for the guess screen: it stops the pending auto-scroll, empties the
 * carousel, dots and three lists, resets blockName and reloads the broadcasts.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class GuessRefreshListener implements OnRefreshListener {
	final GuessFragment fragment;

	GuessRefreshListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.whiteView.setVisibility(View.VISIBLE);

		// Removing the pending task first keeps the carousel from advancing on a flipper that is
		// about to be emptied.
		fragment.handler2.removeCallbacks(fragment.autoScrollTask);

		if (fragment.pageItems != null) {
			fragment.pageItems.removeAll(fragment.pageItems);
		}
		
		if (fragment.dotViews != null) {
			fragment.dotViews.removeAll(fragment.dotViews);
		}

		fragment.viewFlipper.removeAllViews();
		fragment.dotContainer.removeAllViews();

		fragment.helpItem.removeAllViews();
		fragment.listenItem.removeAllViews();
		fragment.introduceItem.removeAllViews();

		fragment.blockName = "";

		fragment.loadBroadcasts();

		// Marked complete right after the load starts; whiteView stays shown until a response
		// handler hides it.
		fragment.scrollView.onRefreshComplete();
	}
}
