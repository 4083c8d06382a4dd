/*
 * On each pull of the favourites list, pageNum is raised by one (for example "1" becomes "2"), and
 * the activity's reloadBank is called to load that page.
 */
package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final MyCollectionActivity activity;
	
	CollectionRefreshListener(MyCollectionActivity mycollectionactivity) {
		activity = mycollectionactivity;
	}

		public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		activity.pageNum = String.valueOf(1 + Integer
				.parseInt(activity.pageNum));
		activity.reloadBank();
	}
}
