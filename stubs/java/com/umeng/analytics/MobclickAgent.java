// Stand-in: Umeng analytics (com.umeng.analytics.MobclickAgent), an outside analytics service.
// Plain: it records, sends and checks nothing; it only lets the app's calls run.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
	}

	public static void onEventValue(Context context, String event, Map<String, String> values,
			int value) {
	}

	public static void onKillProcess(Context context) {
	}
}
