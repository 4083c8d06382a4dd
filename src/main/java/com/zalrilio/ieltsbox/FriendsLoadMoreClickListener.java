/*
 * Moves the friends list to the next page on a load-more tap: the page string is parsed,
 * incremented and then reloaded through loadFriends.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class FriendsLoadMoreClickListener implements View.OnClickListener {
	
	FriendsLoadMoreClickListener(MyFriendsListHandler handler) {
		this.handler= handler;
	}
	
	final MyFriendsListHandler handler;
	
	@Override
	public void onClick(View v) {
		handler.activity.page = String.valueOf(Integer.parseInt(handler.activity.page) + 1);
		handler.activity.loadFriends();
	}
}
