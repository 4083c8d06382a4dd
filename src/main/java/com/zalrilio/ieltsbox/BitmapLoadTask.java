/*
 * Loads the picture at the activity's photoUri, reusing a cached scaled copy when one exists. It
 * then appends the result to picBitmaps, signals recordHandler and saves the photo. All inputs and
 * outputs are DetailsEssenceActivity fields, so photoUri must be set before run, and the task
 * overwrites photoBitmap and cropBitmap.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

class BitmapLoadTask implements Runnable {
	final DetailsEssenceActivity activity;

	BitmapLoadTask(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			ContentResolver resolver = activity.getContentResolver();
			activity.photoBitmap = activity.getCachedBitmap(activity.photoUri.toString());
			// On a cache miss the full-size image is decoded, scaled and cached under the URI
			// string, so the next load of the same URI skips decoding.
			if (activity.photoBitmap == null) {					
				activity.cropBitmap = MediaStore.Images.Media.getBitmap(
						resolver, activity.photoUri);
				Log.i("isbitmap", activity.cropBitmap.getByteCount() + "");
				activity.photoBitmap = activity.scaleBitmap(activity.cropBitmap);
				activity.cacheBitmap(activity.photoUri.toString(), activity.photoBitmap);
			}
			activity.picBitmaps.add(activity.photoBitmap);
			Log.i("list_bitmap", "" + activity.picBitmaps.size());
			activity.recordHandler.sendEmptyMessage(0);
			activity.savePhoto();
			// The full-size decode is freed once the scaled copy exists; the scaled photoBitmap
			// stays alive because picBitmaps holds it.
			if (activity.cropBitmap != null) {
				activity.cropBitmap.recycle();
			}
			activity.cropBitmap = null;
			System.gc();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.out.println("outofmemory");
		}
	}
}
