package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Status handler of DoQuestionActivity's MP3Recorder. Codes -3, -2 and -6 stop the take and show
 * an error toast; 3 only shows "已暂停". Other codes are ignored.
 */
class RecordErrorHandler3 extends Handler {
	final DoQuestionActivity activity;

	RecordErrorHandler3(DoQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -3:
			activity.markStopRequested();
			Toast.makeText(activity.getApplication(), "打开录音设备失败",
					Toast.LENGTH_SHORT).show();
			break;
		case -2:
			activity.markStopRequested();
			Toast.makeText(activity.getApplication(), "创建录音文件失败",
					Toast.LENGTH_SHORT).show();
			break;
		case -6:
			activity.markStopRequested();
			Toast.makeText(activity.getApplication(), "写文件错误",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.getApplication(), "已暂停",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
