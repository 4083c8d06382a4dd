/*
 * Deletes everything inside the internal cache directory and, while external storage is mounted,
 * the external one, walking each tree depth-first.
 */
package com.zalrilio.ielts.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties the app's cache directories; the directories themselves stay.
 */
public class CacheCleaner {

	public static void clearInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * Only while external storage is mounted.
	 */
	public static void clearExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles gives null on an I/O error, and the directory is then left as it is.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			// A directory's contents go first because File.delete fails on a non-empty directory;
			// any failed delete is ignored.
			if (files[i].isDirectory()) {
				deleteContents(files[i]);
			}
			files[i].delete();
		}
	}
}
