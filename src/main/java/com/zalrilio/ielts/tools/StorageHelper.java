/*
 * Creates and checks files and directories under the external storage root, and copies an
 * InputStream into a new file there. Every name is appended directly to rootPath, which ends in
 * "/".
 */
package com.zalrilio.ielts.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageHelper {
	private String rootPath;

	public StorageHelper() {
		rootPath = Environment.getExternalStorageDirectory() + "/";
	}

	public File createFile(String fileName) throws IOException {
		File file = new File(rootPath + fileName);
		// The return value is ignored, so an existing file is returned as it is, and a missing
		// parent directory makes this throw IOException.
		file.createNewFile();
		return file;
	}

	public String getRootPath() {
		return rootPath;
	}

	public File createDirectory(String directoryName) {
		File directory = new File(rootPath + directoryName);
		if (!directory.isDirectory()) {
			directory.mkdirs();
		}
		return directory;
	}

	public boolean fileExists(String fileName) {
		return new File(rootPath + fileName).exists();
	}

	public File saveStream(String path, String imgName, InputStream is) {
		File file = null;
		OutputStream os = null;
		try {
			createDirectory(path);
			// path and imgName are joined with no separator, so "img/" and "a.png" give
			// "img/a.png".
			file = createFile(path + imgName);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];// 缓区大小
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return file;
	}
}
