/*
 * Last welcome page. It inflates fragment_welcome5 and connects welcome5_button to
 * WelcomeStartListener, which opens the home page and finishes the host activity. onResume and
 * onPause report the page to MobclickAgent as WelcomeActivity, in matching start and end calls.
 */
package com.zalrilio.ielts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ieltsbox.R;

public class WelcomeFragment5 extends BaseFragment {
	private Button startButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome5, container, false);
		startButton = (Button) view.findViewById(R.id.welcome5_button);
		startButton.setOnClickListener(new WelcomeStartListener(this));
		return view;
	}
	
	@Override
	public void onResume() {
	    super.onResume();  
	    MobclickAgent.onPageStart("WelcomeActivity");
	}

	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("WelcomeActivity");
	}
}
