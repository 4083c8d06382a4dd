/*
 * Splash screen that starts the update check, analytics and push setup. After 3000 ms it sends the
 * user to the home page when the "isfirst" flag in the "isFirst" preferences is set, and to the
 * welcome screen otherwise.
 */
package com.zalrilio.ieltsbox;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;

public class MainActivity extends InstrumentedActivity
{

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(getApplication());
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		prefs=getSharedPreferences("isFirst", MODE_PRIVATE);
		prefsEditor=prefs.edit();
		// The flag defaults to false, so the first run writes true with a synchronous commit and
		// shows the welcome screen, and later runs go to the home page.
		if (getSharedPreferences("isFirst", MODE_PRIVATE).getBoolean("isfirst", false)) {
			Timer timer=new Timer();
			timer.schedule(new HomePageRedirectTask(this), 3000);
		}else{
			prefsEditor.putBoolean("isfirst", true);
			prefsEditor.commit();
			Timer timer=new Timer();
			timer.schedule(new WelcomeRedirectTask(this), 3000);
		}
		//极光推送
		JPushInterface.init(getApplication());
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(this);
	}
}
