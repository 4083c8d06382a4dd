package com.zalrilio.ieltsbox;

import android.support.v4.view.ViewPager;

/**
 * Page-change listener of the welcome pager. The intro pages have no indicator to update, so
 * nothing happens on a page change.
 */
class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
