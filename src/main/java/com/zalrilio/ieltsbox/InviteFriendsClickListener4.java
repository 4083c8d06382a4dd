/*
 * Opens InvateFriendsActivity from WritingActivity with a true "wherefrom" flag and the activity's
 * shareUrl as "link". shareUrl is read at click time, so a value set after construction is the one
 * passed.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class InviteFriendsClickListener4 implements View.OnClickListener {
	
	final WritingActivity activity;
	
	InviteFriendsClickListener4(WritingActivity activity){
		this.activity=activity;
	}

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, InvateFriendsActivity.class);
        intent.putExtra("wherefrom", true);
        intent.putExtra("link", activity.shareUrl);
        activity.startActivity(intent);
    }
}
