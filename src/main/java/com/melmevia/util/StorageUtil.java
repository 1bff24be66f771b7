/*
 * Returns the path of one fixed folder under the external storage root, trying to create it first
 * when it is absent.
 */
package com.melmevia.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	/**
	 * The app's folder on external storage (created when missing), e.g. for camera pictures.
	 */
	public static String getProjectDataDirPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Exclusiveteacher");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
