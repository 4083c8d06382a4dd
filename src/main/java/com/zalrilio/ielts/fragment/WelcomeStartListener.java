/*
 * Starts HomePageActivity and then finishes the activity that hosts the welcome fragment, so
 * pressing back from the home page does not return to the welcome pages.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ieltsbox.HomePageActivity;

class WelcomeStartListener implements View.OnClickListener {
	final WelcomeFragment5 fragment;
	
	WelcomeStartListener(WelcomeFragment5 owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), HomePageActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
	
}
