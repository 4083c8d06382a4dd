package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Drains loader.taskQueue, fetching and caching each bitmap, then waits on this object until
 * notified.
 */
class ImageLoadWorker implements Runnable{

	final ImageLoader loader;
	
	ImageLoadWorker(ImageLoader loader)
	{
		this.loader = loader;
	}
	
	
	@Override
	public void run() {
		while (loader.running) {
			while (loader.taskQueue.size() > 0) {
				ImageTask task = (ImageTask) loader.taskQueue.remove(0);
				task.bitmap = BitmapFetcher.fetchBitmap(task.url);
				// Stored as a SoftReference so the cached bitmap can be reclaimed under memory
				// pressure.
				loader.imageCache.put(task.url, new SoftReference<Bitmap>(task.bitmap));
				if (loader.handler != null) {
					Message msg = loader.handler.obtainMessage();
					msg.obj = task;
					loader.handler.sendMessage(msg);
				}
			}

			synchronized (this) {
				try {
					// Waits only on an empty queue, checked under the lock that ImageLoader adds
					// and notifies under, so no task is left waiting.
					if (loader.taskQueue.size() == 0)
						this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
