/*
 * Closes the fragment's confirm dialog, then opens GetYbActivity, so the dialog is gone when the
 * user comes back.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ieltsbox.GetYbActivity;

class OpenGetYbClickListener implements OnClickListener {
	final BaseFragment fragment;
	
	OpenGetYbClickListener(BaseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), GetYbActivity.class);
		fragment.confirmDialog.dismiss();
		fragment.startActivity(intent);
	}

}
