/*
 * Click listener that only dismisses the confirm dialog held by the given fragment and does
 * nothing else.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final BaseFragment fragment;
	
	DismissDialogClickListener(BaseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
	}

}
