/*
 * Updates roundProgressBar from recording ticks, with arg2 as progress. An arg1 of −1 stops
 * recording, −2 enlarges the text and passes −2 to setText, and any other arg1 is shown as the
 * text.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

class RecordProgressHandler extends Handler{
		final DetailsEssenceActivity activity;

		RecordProgressHandler(DetailsEssenceActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int progress = msg.arg1;
			int recordProgress = msg.arg2;
			if (progress == -1){
				activity.stopRecording();
			}else if (progress == -2){
				// Size is 30 × scaledDensity × 10 / 18, then applied in SP; at scaledDensity 1.5
				// that is 450 / 18 = 25.
				float scaleHeight = 30.0F * activity.getResources().getDisplayMetrics().scaledDensity * 10.0F / (float)18.0;
				activity.roundProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleHeight);
				activity.roundProgressBar.setProgress(recordProgress);
				activity.roundProgressBar.setText(-2);
			} else {
				activity.roundProgressBar.setProgress(recordProgress);
				activity.roundProgressBar.setText(progress);
			}

		}
	}
