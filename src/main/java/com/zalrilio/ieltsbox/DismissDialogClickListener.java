/*
 * Click handler that dismisses the given BaseActivity's confirmDialog from whatever view it is
 * attached to.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    DismissDialogClickListener(final BaseActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public void onClick(final View v) {
        this.activity.confirmDialog.dismiss();
    }
}
