/*
 * Starts a user search when the search field's editor action fires and the keyword has at least
 * two characters, first resetting to page 1 and clearing earlier rows.
 */
package com.zalrilio.ieltsbox;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
	final SelectFriendsActivity activity;

	SearchActionListener(SelectFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

		activity.toggleKeyboard();

		activity.keyword = activity.searchEdit.getText().toString();
		if (activity.keyword.length() >= 2) {
			activity.page = "1";
			activity.friendList.removeAllViews();
			activity.hintText.setText("搜索结果");
			activity.loadSearchUsers();
		} else {
			activity.showToast("关键字长度不得小于2");
		}

		// Returning true consumes the action for every key and action id.
		return true;
	}

}
