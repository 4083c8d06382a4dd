/*
 * Turns the outcome code of an add operation, sent as a message, into a toast on
 * DetailsQuestionActivity.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class AddResultHandler extends Handler {
		final DetailsQuestionActivity activity;

		AddResultHandler(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override  
		public void handleMessage(Message msg) {  
		    super.handleMessage(msg);  
		    // what 1 is the success case and 2 the failure case; both close the loading dialog
		    // first, and any other value leaves the dialog showing.
		    if (msg.what == 1) {
				activity.dismissLoadingDialog();
				activity.showToast("添加成功");
			} else if (msg.what == 2) {
				activity.dismissLoadingDialog();
				activity.showToast("添加失败，请检查存储卡");
			}
		}
	}
