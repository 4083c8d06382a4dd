/*
 * Timer task that opens HomePageActivity and then finishes MainActivity so it is not left
 * underneath.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;

import java.util.TimerTask;

class HomePageRedirectTask extends TimerTask {
	final MainActivity activity;

	HomePageRedirectTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, HomePageActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
