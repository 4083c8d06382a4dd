package com.zalrilio.ieltsbox;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads the cropped picture at photoUri (scaled and cached, as BitmapLoadTask does on the essence
 * screen), adds its thumbnail to bitmapList, has commentListHandler redraw the strip and saves the
 * file for upload.
 */
class CropImageRunnable implements Runnable {
	final RecordofAnswerActivity activity;

	CropImageRunnable(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			ContentResolver resolver = activity.getContentResolver();
			activity.photoBitmap = activity.getCachedBitmap(activity.photoUri.toString());
			if (activity.photoBitmap == null) {
				activity.pictureBitmap = MediaStore.Images.Media.getBitmap(resolver, activity.photoUri);
				activity.photoBitmap = activity.scaleBitmap(activity.pictureBitmap);
				activity.cacheBitmap(activity.photoUri.toString(), activity.photoBitmap);
			}
			activity.bitmapList.add(activity.photoBitmap);
			Log.i("list_bitmap", "" + activity.bitmapList.size());
			activity.commentListHandler.sendEmptyMessage(0);
			activity.savePhotoBitmap();
			// Releases the full-size decode; the scaled copy in bitmapList stays in use.
			if (activity.pictureBitmap != null) {
				activity.pictureBitmap.recycle();
				activity.pictureBitmap = null;
			}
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
