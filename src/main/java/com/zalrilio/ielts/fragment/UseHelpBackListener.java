/*
 * Back button on the help screen. It replaces the setting_fragment container with a new
 * SettingFragment, sets the title back to 设置, and tags the clicked view with Boolean true.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;

import com.zalrilio.ieltsbox.R;

class UseHelpBackListener implements View.OnClickListener {
	final UseHelpFragment fragment;
	
	UseHelpBackListener(UseHelpFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		SettingFragment sf = new SettingFragment();
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.setting_fragment, sf).commit();
		fragment.titleView.setText("设置");
		v.setTag(true);
	}	
}
