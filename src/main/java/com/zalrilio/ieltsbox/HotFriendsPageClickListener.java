package com.zalrilio.ieltsbox;

import android.view.View;

// 点击加载更多触发的事件
class HotFriendsPageClickListener implements View.OnClickListener {
	final HotFriendsCallback owner;

	HotFriendsPageClickListener(HotFriendsCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// page is a decimal string, so "1" becomes "2" before the next hot-users request.
		owner.activity.page = String.valueOf(Integer
				.parseInt(owner.activity.page) + 1);
		owner.activity.loadHotUsers();
	}
}
