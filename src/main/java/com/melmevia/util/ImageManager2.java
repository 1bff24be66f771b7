/*
 * One shared instance, returned by from whatever the context. Each displayImage call builds fresh
 * loader options: loadingRes until the load ends, emptyRes for an empty URL or a failed load, and
 * caching in memory and on disk.
 */
package com.melmevia.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images from a URL through Universal Image Loader (set up in MainApplication).
 */
public class ImageManager2 {

	private static final ImageManager2 instance = new ImageManager2();

	/**
	 * context is not used; every caller gets the same instance.
	 */
	public static ImageManager2 from(Context context) {
		return instance;
	}

	/**
	 * @param loadingRes shown while the image loads
	 * @param emptyRes   shown when the URL is empty or the image fails to load
	 */
	public void displayImage(ImageView imageView, String url, int loadingRes, int emptyRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(emptyRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
