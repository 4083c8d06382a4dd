package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images from URLs into ImageViews. Each loader has its own cache and worker thread; the
 * results come back through the handler on the thread that created the loader.
 */
public class ImageLoader {

	boolean running;
	List taskQueue;
	Map<String, SoftReference<Bitmap>> imageCache;
	Handler handler;
	private ImageLoadWorker worker;

	public ImageLoader() {
		running = true;
		taskQueue = Collections.synchronizedList(new ArrayList());
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		handler = new ImageLoadHandler(this);
		worker = new ImageLoadWorker(this);
		Thread thread = new Thread(worker);
		// the worker waits for tasks for ever; it must not keep the process alive
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Shows the cached bitmap of url, or the placeholder until the bitmap arrives. The view's
	 * tag is set to url, so a late result for a reused view is not shown.
	 */
	public void displayImage(ImageView imageView, String url, int placeholderResId) {
		imageView.setTag(url);
		SoftReference<Bitmap> ref = imageCache.get(url);
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
			return;
		}
		imageView.setImageResource(placeholderResId);

		ImageTask task = new ImageTask(this);
		task.url = url;
		task.callback = new ImageViewCallback(this, imageView, placeholderResId);
		synchronized (worker) {
			if (!taskQueue.contains(task)) {
				taskQueue.add(task);
			}
			worker.notify();
		}
	}
}
