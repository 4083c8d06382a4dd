/*
 * Opens the invite-friends screen from the question screen, passing wherefrom as true and the
 * activity's shareUrl as the link; the URL is read at tap time.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {

    DoQuestionActivity activity;

    InviteClickListener(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, InvateFriendsActivity.class);
        i.putExtra("wherefrom", true);
        i.putExtra("link", activity.shareUrl);
        activity.startActivity(i);
    }

}
