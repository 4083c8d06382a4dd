/*
 * Moves the listen activity's record page on by one, for example from "2" to "3", and asks it to
 * load records again; RecommendRecordCallback attaches it while more pages remain.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final RecommendRecordCallback owner;

	LoadMoreClickListener(final RecommendRecordCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.activity.page = String.valueOf(Integer
				.parseInt(owner.activity.page) + 1);
		this.owner.activity.loadRecords();
	}

}
