/*
 * Closes the recording and picture overlays and records that the picture panel is no longer shown.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener{

	final ListenLectureActivity activity;
	HideOverlayClickListener(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}
	
	public void onClick(View v) {
		activity.recordingLayout.setVisibility(View.GONE);
		activity.picLayout.setVisibility(View.GONE);
		activity.picPanelShown = false;
	}
}
