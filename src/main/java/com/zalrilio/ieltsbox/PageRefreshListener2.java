/*
 * Handles a pull on the lecture list. While page has not passed totalPages, page is advanced and
 * loadLecturePage is called. Once page exceeds totalPages, a last-page toast is shown and pulls
 * are switched off.
 */
package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PageRefreshListener2 implements OnRefreshListener {

	final MyListenActivity activity;

	PageRefreshListener2(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// With page 3 and totalPages 3, page becomes 4 and loads. The
		// second check then disables further pulls.
		if (Integer.parseInt(activity.page) <= Integer
				.parseInt(activity.totalPages)) {
			// page and totalPages are decimal strings, and both must parse as ints for a pull to
			// proceed.
			activity.page = String
					.valueOf(Integer.parseInt(activity.page) + 1);
			activity.loadLecturePage();
		}
		if (Integer.parseInt(activity.page) > Integer
				.parseInt(activity.totalPages)) {
			activity.showToast("已经是最后一页了");
			activity.pullToRefreshList.setMode(Mode.DISABLED);
		}
	}
}
