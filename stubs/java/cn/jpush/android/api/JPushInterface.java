// Stand-in: JPush push notifications (cn.jpush.android.api.JPushInterface), an outside push
// service. Plain: nothing registers with a push server, so there is no registration id ("",
// which BaseActivity takes as "nothing to bind") and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	// the broadcast the push service sends the app's receiver for a custom message
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
