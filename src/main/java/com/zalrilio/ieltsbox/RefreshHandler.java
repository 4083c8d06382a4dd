/*
 * Any message makes DetailsEssenceActivity rebuild its picture views through refreshPicViews, on
 * the handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final DetailsEssenceActivity activity;

	RefreshHandler(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override  
	public void handleMessage(Message msg) {  
	    super.handleMessage(msg);  
	    activity.refreshPicViews(); 
	}
}
