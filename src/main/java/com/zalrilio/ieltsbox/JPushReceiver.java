package com.zalrilio.ieltsbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's JPush receiver (declared in the manifest): a custom message pushed to the app is handed
 * on as the "jpush" broadcast, on which HomePageActivity shows its new-message dots.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			context.sendBroadcast(new Intent("jpush"));
		}
	}
}
