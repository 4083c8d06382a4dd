/*
 * Advances the friend-selection screen's string page counter by one, e.g. "2" to "3", and requests
 * that page of search results.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

// 翻页事件
class SearchFriendsPageClickListener implements View.OnClickListener {
	final SearchFriendsCallback owner;

	SearchFriendsPageClickListener(SearchFriendsCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.page = String.valueOf(Integer
				.parseInt(owner.activity.page) + 1);
		owner.activity.loadSearchUsers();
	}

}
