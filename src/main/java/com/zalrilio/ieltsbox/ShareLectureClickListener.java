/*
 * Opens the invite-friends screen with the lecture's share link when tapped.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

class ShareLectureClickListener implements View.OnClickListener{

	final ListenLectureActivity activity;
	ShareLectureClickListener(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, InvateFriendsActivity.class);
		// The extras pass a true wherefrom flag and the shareUrl that LectureInfoCallback stored.
		intent.putExtra("wherefrom", true);
		intent.putExtra("link", activity.shareUrl);
		activity.startActivity(intent);

	}
}
