/*
 * Shows hint popups beside popButton, chosen by msg.arg1 from 1 to 4, only while the application's
 * stored level is below 5.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RecordActionHandler extends Handler {
	final DetailsQuestionActivity activity;

	RecordActionHandler (DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MyApplication application = (MyApplication) activity.getApplication();
		int num = application.getLevel();
		Log.i("num", "次数" + num);
		// Only arg1 1 raises the stored level, so all popups stop after the first hint has been
		// shown five times.
		if (num < 5) {
			if (msg.arg1 == 1) {
				activity.setPopupText("点击停止");
				activity.showPopup(activity.popButton, 8, -8);
				num++;
				application.setLevel(num);
			}
			if (msg.arg1 == 2) {
				activity.setPopupText("点击保存");
				// With screenWidth 100 and unitWidth 100, x1 = 100 + 130 − 5 = 225; y1 puts the
				// popup screenHeight/5 above the anchor.
				int x1 = (int) (activity.screenWidth + activity.unitWidth * 13.0F / 10.0F) - 5;
				int y1 = (int) (-activity.screenHeight / 5.0F);
				activity.showPopup(activity.popButton, x1, y1);
			}
			if (msg.arg1 == 3) {
				activity.setPopupText("返回操作");
				// Cases 3 and 4 share one position further right: 100 + 240 − 15 = 325 for the
				// same widths.
				int x2 = (int) (activity.screenWidth + activity.unitWidth * 12.0F / 5.0F) - 15;
				int y2 = (int) (-activity.screenHeight / 5.0F);
				activity.showPopup(activity.popButton, x2, y2);
			}
			if (msg.arg1 == 4) {
				activity.setPopupText("返回录音");
				int x3 = (int) (activity.screenWidth + activity.unitWidth * 12.0F / 5.0F) - 15;
				int y3 = (int) (-activity.screenHeight / 5.0F);
				activity.showPopup(activity.popButton, x3, y3);
			}
		}
	}
}
