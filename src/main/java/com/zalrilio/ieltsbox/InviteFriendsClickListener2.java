/*
 * Opens InvateFriendsActivity on click, passing the activity's shareUrl as link and wherefrom set
 * to true.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class InviteFriendsClickListener2 implements View.OnClickListener {
	final DetailsQuestionActivity activity;

	InviteFriendsClickListener2(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity, InvateFriendsActivity.class);
		intent.putExtra("wherefrom", true);
		intent.putExtra("link", activity.shareUrl);
		activity.startActivity(intent);
	}
}
