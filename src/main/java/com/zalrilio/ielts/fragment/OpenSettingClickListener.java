/*
 * Swaps a new SettingFragment into the setting_fragment container, retitles the screen, and sets
 * the clicked view's tag to true, the same flag the feedback success path sets on backButton.
 */
package com.zalrilio.ielts.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ieltsbox.R;

class OpenSettingClickListener implements OnClickListener {
	final FeedbackFragment fragment;
	
	OpenSettingClickListener(FeedbackFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View clickView) {
		fragment.getActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.setting_fragment, new SettingFragment()).commit();
		fragment.titleText.setText("设置");
		clickView.setTag(true);
	}

}
