/*
 * Turns recorder status codes in msg.what into UI feedback: −3, −2 and −6 stop the recording UI
 * and toast the matching failure, 3 only toasts a paused notice, and other codes do nothing.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordErrorHandler extends Handler {
		final DetailsQuestionActivity activity;

		RecordErrorHandler(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override  
		public void handleMessage(Message msg) {
		    switch (msg.what) {
            case -3:
            	activity.stopRecordUi();
                Toast.makeText(activity.getApplication(), "打开录音设备失败",
                        Toast.LENGTH_SHORT).show();
                break;
            case -2:
            	activity.stopRecordUi();
                Toast.makeText(activity.getApplication(), "创建录音文件失败",
                        Toast.LENGTH_SHORT).show();
                break;
            case -6:
            	activity.stopRecordUi();
                Toast.makeText(activity.getApplication(), "写文件错误",
                        Toast.LENGTH_SHORT).show();
                break;
            // Code 3 leaves the recording UI as it is.
            case 3:
            	Toast.makeText(activity.getApplication(), "已暂停",
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
		}
	}
