/*
 * Lists the device's pictures from MediaStore, newest first, either as one flat list or grouped by
 * folder; both results come from one cursor pass in query. A single shared instance holds the
 * ContentResolver, so init must be called before either getter.
 */
package com.melmevia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from MediaStore, newest first.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver resolver;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Every picture, newest first; thumbnailPath is the picture itself (the image loader scales it
	 * down).
	 */
	public LinkedList<ImageItem> getAllImageItem() {
		// The throwaway map lets the flat list reuse the grouping pass; the grouping itself is
		// discarded.
		return query(new LinkedHashMap<String, PhotoAlbum>());
	}

	/**
	 * The pictures grouped by their folder (bucket), in order of each folder's newest picture.
	 */
	public List<PhotoAlbum> getImagesBucketList() {
		// LinkedHashMap keeps insertion order, and since rows arrive newest first, each folder
		// sits where its newest picture first appears.
		Map<String, PhotoAlbum> buckets = new LinkedHashMap<String, PhotoAlbum>();
		query(buckets);
		return new ArrayList<PhotoAlbum>(buckets.values());
	}

	/**
	 * Reads all pictures and files each one into its bucket in the given map.
	 */
	private LinkedList<ImageItem> query(Map<String, PhotoAlbum> buckets) {
		LinkedList<ImageItem> items = new LinkedList<ImageItem>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Only the path and folder name are read, at cursor indices 0 and 1 in the order of
		// columns; a null cursor yields an empty list.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				item.thumbnailPath = item.imagePath;
				items.add(item);
				String bucketName = cursor.getString(1);
				// LinkedHashMap accepts a null key, so pictures with no folder name share one
				// group whose bucketName is null.
				PhotoAlbum album = buckets.get(bucketName);
				if (album == null) {
					album = new PhotoAlbum();
					album.bucketName = bucketName;
					album.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketName, album);
				}
				// The same ImageItem object sits in both the flat list and its folder's list.
				album.imageList.add(item);
				album.count++;
			}
			cursor.close();
		}
		return items;
	}
}
