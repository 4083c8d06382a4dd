package com.zalrilio.ielts.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL to a file on external storage.
 */
public class FileDownloader {

	/**
	 * dir is relative to the storage root and ends in "/". Returns 0 when the file is saved,
	 * -1 when the download fails; a partly written file is not kept.
	 */
	public int download(String url, String dir, String fileName) {
		StorageHelper storageHelper = new StorageHelper();
		File file = null;
		InputStream is = null;
		OutputStream os = null;
		int result = 0;
		try {
			is = new URL(url).openConnection().getInputStream();
			storageHelper.createDirectory(dir);
			file = storageHelper.createFile(dir + fileName);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result == -1 && file != null) {
			file.delete();
		}
		return result;
	}
}
