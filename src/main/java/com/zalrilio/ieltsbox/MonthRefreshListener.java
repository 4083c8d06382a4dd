package com.zalrilio.ieltsbox;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MonthRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	final MonthActivity owner;

	MonthRefreshListener(MonthActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		 // pageNum and totalPages are decimal strings, and parseInt throws on anything else.
		 // totalPages comes from "allpage" in PageListCallback.
		 if (Integer.parseInt(owner.pageNum) <= Integer.parseInt(owner.totalPages)) {
			 owner.pageNum = ""
			 + (Integer.parseInt(owner.pageNum) + 1);
			 owner.reloadPartTwo();
			 }
		 // This check runs after the increment, so the pull that moves pageNum past totalPages
		 // also disables further pulling.
		 if (Integer.parseInt(owner.pageNum) > Integer.parseInt(owner.totalPages)) {
			 owner.showToast("已经是最后一页了");
			 owner.listView.setMode(PullToRefreshBase.Mode.DISABLED);
			 }

	}

}
