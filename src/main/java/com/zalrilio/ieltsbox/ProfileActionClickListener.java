/*
 * Routes a tap on a profile entry in GetYbActivity, using the "action" string in the view's
 * JSONObject tag. changemobile opens ModifyPhoneNum, and changeemail, examdate, examscore and
 * examplace all open UserinfoActivity. mhere calls loadMyHere, sendcomment opens MyListenActivity,
 * and publicrecord opens MyTestedActivity. gotodiscuss opens HappyTeamsActivity with the tag's id
 * as faqcid.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileActionClickListener implements View.OnClickListener{
	final GetYbActivity activity;
	ProfileActionClickListener(GetYbActivity activity) {
		super();
		this.activity = activity;
	}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			JSONObject tag = (JSONObject)v.getTag();
			try {
				// An action matching none of the branches does nothing. A tag without an action
				// key prints a JSONException.
				String action = tag.getString("action");
				if(action.equals("changemobile"))
				{
					intent.setClass(activity,ModifyPhoneNum.class);
					activity.startActivity(intent);
					
				}
				else if(action.equals("changeemail")||action.equals("examdate")||action.equals("examscore")||action.equals("examplace"))
				{
					intent.setClass(activity,UserinfoActivity.class);
					activity.startActivity(intent);
					
				}
				else if	(action.equals("mhere"))
				{
					activity.loadMyHere();
				}
				else if	(action.equals("sendcomment"))
				{
					
					intent.setClass(activity, MyListenActivity.class);
					activity.startActivity(intent);
				}
				else if	(action.equals("gotodiscuss"))
				{
					// gotodiscuss also needs an id key; without it the exception is printed and no
					// screen opens.
					String id =  tag.getString("id");
					intent.setClass(activity, HappyTeamsActivity.class);
					intent.putExtra("faqcid", id);
					
					activity.startActivity(intent);
				}
				else if	(action.equals("publicrecord"))
				{
					
					intent.setClass(activity, MyTestedActivity.class);
					activity.startActivity(intent);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
}
