package com.zalrilio.ielts.fragment;

import android.view.View;

class SettingExitListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingExitListener(SettingFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {

		// The first click sets stateFlag and finishes. Later clicks finish only if the view's
		// tag is Boolean true; a null tag throws on unboxing.
		if (fragment.stateFlag == true) {

			if ((Boolean) v.getTag()) {
				fragment.getActivity().finish();
			}

		} else {
			fragment.stateFlag = true;
			fragment.getActivity().finish();
		}
	}
}
