/*
 * Sets up the shared title bar with "设置" and no search icon, then places the first settings page
 * in the container.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.ielts.fragment.SettingFragment;

/**
 * Hosts the settings pages (SettingFragment, FeedbackFragment, UseHelpFragment) in
 * setting_fragment. The fragments set the title and handle title_leftback themselves.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

		ImageView titleSearch = (ImageView) findViewById(R.id.title_search);
		TextView titleText = (TextView) findViewById(R.id.title_title);
		titleSearch.setVisibility(View.GONE);
		titleText.setText("设置");

		// On recreation the fragment manager restores the fragment it already held, so adding one
		// only on a fresh start avoids two stacked pages.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.setting_fragment, new SettingFragment()).commit();
		}
	}
}
