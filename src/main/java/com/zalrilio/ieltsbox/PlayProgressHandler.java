/*
 * Shows the value in msg.arg1 on roundProgressBar, as both its progress arc and its text.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

	class PlayProgressHandler extends Handler{
		final DetailsEssenceActivity activity;

		PlayProgressHandler(DetailsEssenceActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int progress = msg.arg1;
			activity.roundProgressBar.setProgress(progress);
			activity.roundProgressBar.setText(progress);
		}
	}
