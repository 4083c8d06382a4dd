/*
 * Any message shows the activity's loadedBitmap in its image view and caches it, keyed by the
 * string form of imageUri.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ImageUpdateHandler extends Handler {
	final ImageViewActivity activity;
	
	ImageUpdateHandler(ImageViewActivity activity){
		this.activity=activity;
	}
    
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	activity.imageView.setImageBitmap(activity.loadedBitmap);
    	activity.cacheBitmap(activity.imageUri.toString(), activity.loadedBitmap);
    }
};
