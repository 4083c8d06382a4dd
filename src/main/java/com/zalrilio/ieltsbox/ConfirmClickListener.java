/*
 * A tap on this confirm button closes the activity's confirmDialog, then starts GetYbActivity from
 * that activity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ConfirmClickListener implements OnClickListener {
	/**
	 * Owns confirmDialog and starts the next screen; set once in the constructor.
	 */
	final BaseActivity activity;

	ConfirmClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GetYbActivity.class);
		activity.confirmDialog.dismiss();
		activity.startActivity(intent);
	}
}
