/*
 * Click handler that opens InvateFriendsActivity with a wherefrom flag of true and the record's
 * share link as the link extra.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {
    final RecordofAnswerActivity activity;
    
    ShareLinkClickListener(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(this.activity, InvateFriendsActivity.class);
        intent.putExtra("wherefrom", true);
        // Read at click time. RecordInfoCallback fills shareUrl from the record's "url"
        // field.
        intent.putExtra("link", this.activity.shareUrl);
        this.activity.startActivity(intent);
    }
}
