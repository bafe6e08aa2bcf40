package org.vv.business;

import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The app's cache folder on external storage, created if missing. It ends with a separator, so
	 * file names are joined straight onto it.
	 */
	public static String getCacheDir(String packageName) {
		File dir = new File(Environment.getExternalStorageDirectory(), packageName + File.separator + "cache");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Deletes every file the cache folder holds.
	 */
	public static void clearCache(String packageName) {
		File[] files = new File(getCacheDir(packageName)).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
