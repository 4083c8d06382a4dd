/*
 * Removes a clicked invitee from the invite-friends screen: it drops the view from friendsList and
 * rebuilds the three parallel selected arrays one slot shorter, copying every entry whose mid is
 * not the tag's string.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

class RemoveInviteeClickListener implements View.OnClickListener {

	   final InvateFriendsActivity activity;
	
	   RemoveInviteeClickListener(InvateFriendsActivity activity){
		   this.activity=activity;
	   }
	
	public void onClick(View v) {
		String[] oldMids = activity.selectedMids;
		String[] oldNames = activity.selectedNames;
		String[] oldFaces = activity.selectedFaces;
		// The arrays shrink by exactly one, so exactly one entry must match the tag; with three
		// selected, two remain.
		activity.selectedMids = new String[activity.selectedMids.length - 1];
		activity.selectedNames = new String[activity.selectedNames.length - 1];
		activity.selectedFaces = new String[activity.selectedFaces.length - 1];
		String usermidString = (String) v.getTag();
		activity.friendsList.removeView(v);
		int j = 0;
		for (int i = 0; i < oldMids.length; i++) {
			if (oldMids[i] != usermidString) {
				activity.selectedMids[j] = oldMids[i];
				activity.selectedNames[j] = oldNames[i];
				activity.selectedFaces[j] = oldFaces[i];
				// Every kept mid is put into extraParams again with its face URL.
				activity.extraParams.put(activity.selectedMids[j], activity.selectedFaces[j]);
				j++;
			}
		}
		Log.i("长度", "usermid_new:" + activity.selectedMids.length + ",name_new:" + activity.selectedNames.length);
	}

}
