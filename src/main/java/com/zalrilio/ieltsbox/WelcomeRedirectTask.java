/*
 * Timer task that opens WelcomeActivity and then finishes MainActivity so it is not left
 * underneath.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;

import java.util.TimerTask;

class WelcomeRedirectTask extends TimerTask {
	final MainActivity activity;

	WelcomeRedirectTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, WelcomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
