/*
 * Runs the owner's refreshMessageList on whichever thread runs this runnable.
 */
package com.zalrilio.ieltsbox;

class RefreshRunnable implements Runnable {
	final MsgDetailsActivity owner;

	RefreshRunnable(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshMessageList();
	}
}
