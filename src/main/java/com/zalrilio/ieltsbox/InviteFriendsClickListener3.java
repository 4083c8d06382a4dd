/*
 * Starts InvateFriendsActivity from the about-me screen with wherefrom true and the activity's
 * shareUrl as the link, reading the URL at the moment of the tap.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class InviteFriendsClickListener3 implements View.OnClickListener {

    AboutMeActivity activity;

    InviteFriendsClickListener3(AboutMeActivity aboutMeActivity) {
        this.activity=aboutMeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity,InvateFriendsActivity.class);
        i.putExtra("wherefrom", true);
        i.putExtra("link", activity.shareUrl);
        activity.startActivity(i);
    }
}
