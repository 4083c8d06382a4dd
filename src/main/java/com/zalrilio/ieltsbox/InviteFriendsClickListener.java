/*
 * Opens InvateFriendsActivity on click, passing "wherefrom" as true and the
 * DetailsEssenceActivity's showUrl as "link", read at click time rather than at construction.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class InviteFriendsClickListener implements View.OnClickListener {
	final DetailsEssenceActivity activity;

	InviteFriendsClickListener(DetailsEssenceActivity detailsessenceactivity) {
		activity = detailsessenceactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, InvateFriendsActivity.class);
		intent.putExtra("wherefrom", true);
		intent.putExtra("link", activity.showUrl);
		activity.startActivity(intent);
	}
}
