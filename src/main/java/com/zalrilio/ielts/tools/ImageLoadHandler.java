/*
 * Delivers ImageTask messages sent by the load worker to each task's callback, on the thread this
 * Handler was created on.
 */
package com.zalrilio.ielts.tools;

import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler{
	final ImageLoader loader;
	
	ImageLoadHandler(ImageLoader loader)
	{
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg)
	{
		ImageTask task = (ImageTask)msg.obj;
		task.callback.onBitmapLoaded(task.url, task.bitmap);
	}

}
