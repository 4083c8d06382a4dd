package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final MyCommentActivity activity;

	CommentRefreshListener(MyCommentActivity mycommentactivity) {
		activity = mycommentactivity;
	}

	/**
	 * totalPages holds allpage. With allpage 2 and pageNum 2, page 3 is requested and pulling is then
	 * disabled. A currentTab other than 1 or 2 advances pageNum without loading.
	 */
	public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		if (Integer.parseInt(activity.pageNum) <= Integer
				.parseInt(activity.totalPages)) {
			activity.pageNum = String.valueOf(1 + Integer
					.parseInt(activity.pageNum));
			if (activity.currentTab == 1) {
				activity.refreshList();
			} else if (activity.currentTab == 2) {
				activity.loadMoreComments();
			}
		}
		if (Integer.parseInt(activity.pageNum) > Integer
				.parseInt(activity.totalPages)) {
			activity.showToast("没有更多内容可加载");
			activity.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
}
