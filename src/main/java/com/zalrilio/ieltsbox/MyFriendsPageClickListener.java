/*
 * Advances the friend-selection screen's string page counter by one, e.g. "1" to "2", then
 * requests that page through loadFollows.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

// 点击加载更多触发的事件
class MyFriendsPageClickListener implements View.OnClickListener {
	final MyFriendsCallback owner;

	MyFriendsPageClickListener(MyFriendsCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.page = String.valueOf(Integer
				.parseInt(owner.activity.page) + 1);
		owner.activity.loadFollows();
	}
}
