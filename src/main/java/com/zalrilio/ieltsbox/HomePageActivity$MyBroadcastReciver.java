package com.zalrilio.ieltsbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * On "jpush", shows both new-message dots and sets hasNewMessage, unless the activity's
 * isOneReceiver is false.
 */
public class HomePageActivity$MyBroadcastReciver extends BroadcastReceiver
{
	final HomePageActivity activity;
	
	public HomePageActivity$MyBroadcastReciver(HomePageActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action=intent.getAction();
		if(action.equals("jpush")&&activity.isOneReceiver)
		{
			activity.leftBackTipDot.setVisibility(View.VISIBLE);
			activity.messageNewDot.setVisibility(View.VISIBLE);
			activity.hasNewMessage=true;
		}
		
	}
}
