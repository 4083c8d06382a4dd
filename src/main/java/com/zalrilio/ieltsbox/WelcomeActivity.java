/*
 * Shows five welcome fragments as swipeable pages in a ViewPager. The list is filled in onCreate
 * before the adapter is attached, and the adapter reads it at call time for both the page count
 * and each page's fragment. A click on any view this activity listens to jumps to the page whose
 * index equals that view's id. Page changes go to a WelcomePageChangeListener.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.zalrilio.ielts.fragment.WelcomeFragment1;
import com.zalrilio.ielts.fragment.WelcomeFragment2;
import com.zalrilio.ielts.fragment.WelcomeFragment3;
import com.zalrilio.ielts.fragment.WelcomeFragment4;
import com.zalrilio.ielts.fragment.WelcomeFragment5;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: WelcomeActivity
 * @Description: 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;
	/**
	 * Raw list whose order is the page order; it is package-visible so the nested adapter can read
	 * it.
	 */
	List fragments;
	/**
	 * 初始化视图.
	 */
	private void initViews() {
		pager = (ViewPager) findViewById(R.id.vp_welcome);
	}

	/**
	 * click事件响应
	 */
	@Override
	public void onClick(View v) {
		// The view id is used as the page index, so a view with id 2 opens the third page.
		pager.setCurrentItem(v.getId());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_welcome);
		
		initViews();
		
		fragments = new ArrayList();
		fragments.add(new WelcomeFragment1());
		fragments.add(new WelcomeFragment2());
		fragments.add(new WelcomeFragment3());
		fragments.add(new WelcomeFragment4());
		fragments.add(new WelcomeFragment5());
		ViewPagetAdapter adapter = new ViewPagetAdapter(this,
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		
	}

	public static class ViewPagetAdapter extends FragmentStatePagerAdapter {
		final WelcomeActivity activity;
	
		public ViewPagetAdapter(WelcomeActivity welcomeactivity, FragmentManager fragmentManager) {
		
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
}
