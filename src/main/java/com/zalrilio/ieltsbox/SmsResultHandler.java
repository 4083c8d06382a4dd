/*
 * Acts on SMS SDK events unpacked from a message: arg1 is the event, arg2 the result and obj the
 * data. A completed get-code event shows a toast, dismisses the dialog and starts CountdownTask on
 * a new Timer. A completed submit-code event signals verifyHandler, and a completed
 * supported-countries event only dismisses the dialog. Any other result prints data as a Throwable
 * and shows a code-error toast.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

import cn.smssdk.SMSSDK;

class SmsResultHandler extends Handler{
	 final FindPasswordActivity activity;

	SmsResultHandler(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
    
        if (result == SMSSDK.RESULT_COMPLETE) {

            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
            {
            			activity.showToast("验证码发送成功，请注意查收");
                activity.dismissLoadingDialog();
            			// The timer and task are stored on the activity so CountdownHandler can
            			// cancel both once countdown drops below zero.
            			activity.countdownTimer = new Timer(); 
        			   activity.countdownTask = new CountdownTask(this);
        			   // With a delay of 0, the first decrement happens at once and then every
        			   // 1000 ms. From a countdown of 60, the label first reads 59.
        			   activity.countdownTimer.schedule(activity.countdownTask, 0 , 1000);

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) 
            {
            			activity.showToast("验证码提交成功");;
                activity.dismissLoadingDialog();
                 
            			activity.verifyHandler.sendEmptyMessage(0);
            }else if (event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES)
            {
            	activity.dismissLoadingDialog();               //返回支持发送验证码的国家列表
             
            }
            
        } else {
            ((Throwable) data).printStackTrace();
            activity.showToast("验证码错误");
            activity.dismissLoadingDialog();
        }
    }

}
