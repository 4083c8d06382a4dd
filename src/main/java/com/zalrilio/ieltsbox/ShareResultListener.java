/*
 * Passes the outcome of a share action to the activity's handler as an empty message: 0 on cancel,
 * 1 on success, 2 on error. After a success, the platform's account is removed when the platform
 * reports itself valid.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener{
	
		final BaseActivity activity;
		
		ShareResultListener(BaseActivity activity){
			this.activity = activity;
		}
    	
		
		@Override
        public void onCancel(Platform platform, int action) {
                 Log.i("share1","分享被取消");
                 activity.handler.sendEmptyMessage(0);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            	Log.i("share1","分享成功");
            	activity.handler.sendEmptyMessage(1);
            	// This runs after the success message is queued, so the handler is told of the
            	// result before the account is removed.
            	if(platform.isValid()){
            		platform.removeAccount(true);
            	}
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
        		Log.i("share1","分享失败"+t.getMessage());
        		
        		activity.handler.sendEmptyMessage(2);
        		
        }
}
