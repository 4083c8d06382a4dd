/*
 * Advances the activity list by one page when the load-more text is tapped: the page string is
 * parsed, incremented ("2" becomes "3") and then loadDynamics runs.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class DynamicLoadMoreClickListener implements View.OnClickListener {
	DynamicLoadMoreClickListener(MyFriendsDynamicListHandler handler) {
		this.handler = handler;
	}
	
	final MyFriendsDynamicListHandler handler;

	@Override
	public void onClick(View v) {
		handler.activity.page = String.valueOf(Integer.parseInt(handler.activity.page) + 1);
		handler.activity.loadDynamics();//load下一页
	}
}
