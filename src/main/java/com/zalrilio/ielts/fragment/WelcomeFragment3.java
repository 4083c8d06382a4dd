package com.zalrilio.ielts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.zalrilio.ieltsbox.R;

/**
 * Static welcome page. onResume() and onPause() report it to MobclickAgent under the shared
 * "WelcomeActivity" name, like the other welcome pages.
 */
public class WelcomeFragment3 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome3, container, false);	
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
