/*
 * Builds paths from the external storage root. getStoragePath builds on getAbsolutePath, which
 * builds on getDirectoryPath, so all three agree on separators.
 */
package com.renviza.util;

import android.os.Environment;

import java.io.File;

/**
 * Resolves the app's folders on external storage.
 */
public class StorageUtil {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The folder dir under the storage root, without a trailing separator. */
	public static String getDirectoryPath(String dir) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + dir;
		// Drops one trailing separator, so "docs/" and "docs" both give root/docs.
		return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
	}

	/** The folder relDir under the storage root, ending in a separator. */
	public static String getAbsolutePath(String relDir) {
		return getDirectoryPath(relDir) + File.separator;
	}

	/** Like getAbsolutePath, and the folder is made when missing. */
	public static String getStoragePath(String dir) {
		String path = getAbsolutePath(dir);
		new File(path).mkdirs();
		return path;
	}

	public static boolean exists(String path) {
		// A null path counts as missing.
		return path != null && new File(path).exists();
	}
}
