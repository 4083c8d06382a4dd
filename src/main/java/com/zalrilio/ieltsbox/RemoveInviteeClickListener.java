package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

class RemoveInviteeClickListener implements View.OnClickListener {

	   final InvateFriendsActivity activity;
	
	   RemoveInviteeClickListener(InvateFriendsActivity activity){
		   this.activity=activity;
	   }
	
	/**
	 * The clicked view's tag holds the member id to drop. Each selected array is replaced by a new
	 * one, one entry shorter, so at least one entry must be selected.
	 */
	public void onClick(View v) {
		activity.selectedMids = new String[activity.selectedMids.length - 1];
		activity.selectedNames = new String[activity.selectedNames.length - 1];
		activity.selectedFaces = new String[activity.selectedFaces.length - 1];
		String usermidString = (String) v.getTag();
		activity.friendsList.removeView(v);
		for (int i = 0; i < activity.selectedMids.length; i++) {
			if (activity.mids[i] != usermidString) {
				activity.selectedMids[i] = activity.mids[i];
				activity.selectedNames[i] = activity.names[i];
				activity.selectedFaces[i] = activity.faces[i];
				// Kept entries are also recorded in extraParams, keyed by member id.
				activity.extraParams.put(activity.selectedMids[i], activity.selectedFaces[i]);
			}
		}
		Log.i("长度", "usermid_new:" + activity.selectedMids.length + ",name_new:" + activity.selectedNames.length);
	}

}
