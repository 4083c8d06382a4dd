package com.zalrilio.ieltsbox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WelcomeActivity$ViewPagetAdapter extends FragmentStatePagerAdapter {
	final WelcomeActivity activity;
	
	public WelcomeActivity$ViewPagetAdapter(WelcomeActivity welcomeactivity, FragmentManager fragmentManager) {
		
		super(fragmentManager);
		activity = welcomeactivity;
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment)activity.fragments.get(i);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

}
