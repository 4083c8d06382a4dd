/*
 * Asks for the next page of shares. It sets pending so the response appends rows instead of
 * clearing them, increments the string pageParam (for example "2" becomes "3"), then calls
 * loadShares.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;

class NewshareLoadMoreListener implements View.OnClickListener {
	final NewshareResponseHandler owner;

	NewshareLoadMoreListener(NewshareResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.pending = true;
		owner.fragment.pageParam = String.valueOf(Integer.parseInt(owner.fragment.pageParam) + 1);
		owner.fragment.loadShares();
	}
}
