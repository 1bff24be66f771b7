/*
 * Caches serializable objects and bitmaps as files on external storage, or in the app cache dir
 * when external storage isn't mounted. It records each entry's file path in the "img"
 * SharedPreferences under its key, or under "isSearch" for search entries. putAndUpdate builds the
 * directory, names the file with a trailing _<time> and writes it. get looks the path up, parses
 * that time back out and deletes the file once CacheMap.getTimeOut() has passed. All fields except
 * oldTime are static, so every instance shares the context, preferences and last computed
 * directory and path, and a constructor must run before the static helpers need context.
 */
package com.melmevia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 磁盘缓存
 */
public class DiskCache {
	private static File mCacheDir = null;

	private static Context context;

	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	
	private static String fileAbsPath = null;
	/**
	 * Holds the creation time parsed from the path by the most recent object get.
	 */
	private long oldTime = 0;

	public static final int XOR_CONST = 0x99;// 加密异或

	/**
	 * Each construction replaces the shared context, preferences and editor for all instances;
	 * mode 0 is MODE_PRIVATE.
	 */
	public DiskCache(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("img", 0);
		editor = sharedPreferences.edit();
	}

	/**
	 * 创建文件夹
	 * @param key
	 * @param filePath
	 * @param isSearch
	 */
	private static void createFile(String key, String[] filePath,
			boolean isSearch) {
		// Search entries share one folder named search under filePath, while every other key gets
		// its own folder.
		if (isSearch) {
			mCacheDir = getDiskCacheDir(context, filePath, "search");
		} else {
			mCacheDir = getDiskCacheDir(context, filePath, key);
		}
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * 缓存不存在、或者已过期，更新或者添加缓存
	 * @param key
	 * @param currentTime
	 * @param o
	 * @param filePath
	 * @param isSearch
	 */
	public void putAndUpdate(String key, long currentTime, Object o,
			String[] filePath, boolean isSearch) {
		// 创建缓存文件存放的文件夹
		createFile(key, filePath, isSearch);
		// For example, filePath {"cache","blog"}, key "news" and time 1000 give
		// <root>/cache/blog/news/cache_blog_news_1000.
		fileAbsPath = createCacheFilePath(mCacheDir, filePath, key,
				currentTime, isSearch);
		if (isSearch) {
			// Only one search path is recorded, so each search put leaves the previous search file
			// on disk but no longer reachable through get.
			editor.putString("isSearch", fileAbsPath);
		} else {
			editor.putString(key, fileAbsPath);
		}
		// The path is committed before the write, so if writing fails, get finds no file and
		// returns null.
		editor.commit();
		writeObjectToFile(o, fileAbsPath);
	}

	/**
	 * 读取缓存
	 * @param key
	 * @param isArray
	 * @param isSearch
	 * @return
	 */
	public Object get(String key, boolean isArray, boolean isSearch) {
		if (isSearch) {
			// The placeholder "123" has no underscore, so lastIndexOf gives -1 and the whole
			// string parses as time 123.
			fileAbsPath = sharedPreferences.getString("isSearch", "123");
		} else {
			fileAbsPath = sharedPreferences.getString(key, "123");
		}
		Object obj = null;
		try {
			// 随后每次读取缓存时，均进行时间判断
			File file = new File(fileAbsPath);
			// The time is taken after the last underscore, so underscores in folders or keys don't
			// break parsing; a non-numeric suffix throws, and null is returned.
			int i = fileAbsPath.lastIndexOf("_");
			String subString = fileAbsPath.substring(i + 1);
			oldTime = Long.parseLong(subString);
			if (file.exists()) {
				// A timeout of 0 disables expiry; an expired file is deleted but its preference
				// entry stays, so later reads find no file and return null.
				if (System.currentTimeMillis() - oldTime >= CacheMap
						.getTimeOut() && CacheMap.getTimeOut() != 0) {
					clearCache(file);
					// 缓存已过期，删除后返回null
				} else {
					// 返回缓存的对象
					if (isArray) {
						ObjectInputStream ois = new ObjectInputStream(
								new FileInputStream(file));
						// If the stored object isn't an ArrayList, the cast throws, the catch logs
						// it, and null is returned.
						obj = (ArrayList) ois.readObject();
					} else {
						ObjectInputStream ois = new ObjectInputStream(
								new FileInputStream(file));
						obj = (Object) ois.readObject();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 读取缓存图片方法
	 * @param key
	 * @param inSampleSize
	 * @return
	 */
	public Bitmap get(String key, int inSampleSize) {
		// Image reads skip the expiry check and use only the per-key entry, never the search one.
		String file = sharedPreferences.getString(key, "123");
		Bitmap bitmap = null;
		// 从缓存中读图片
		if (file != null && !file.equals("123")) {
			try {
				String bitmapString = read(file);
				bitmap = stringtoBitmap(bitmapString,inSampleSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 清除所有缓存
	 */
	public void clearCache() {
		// Clears only the cache folder under the storage root, so it reaches entries only when
		// their filePath starts with "cache".
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mCacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/cache");
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache");
		}
		clearCache(mCacheDir);
	}
	
	/**
	 * 清除所有历史搜索缓存
	 */
	public void clearSearchCache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Matches the folder putAndUpdate uses for search entries when filePath is
			// {"cache","blog"}.
			mCacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/cache/blog/search");
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/blog/search");
		}
		//判断如果存在，才去删除缓存
		if (mCacheDir.exists() && mCacheDir !=null) {
			clearCache(mCacheDir);
		}
	}
	
	/**
	 * 清除双模块搜索缓存
	 * @param  pathName 文件名
	 */
	public void clearSearchCache(String pathName) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// pathName is relative to that cache folder; for example, "blog/search" targets the
			// same folder as the no-argument overload.
			mCacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/cache/" + pathName );
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/" + pathName);
		}
		//判断如果存在，才去删除缓存
		if (mCacheDir.exists() && mCacheDir !=null) {
			clearCache(mCacheDir);
		}
	}

	/**
	 * Deletes depth-first; a directory is removed only when all its children were deleted, so one
	 * undeletable file keeps every parent.
	 */
	private static void clearCache(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					clearCache(files[i]);
				}
				if (file.listFiles().length == 0) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 拼接缓存文件夹的相对路径
	 * @param filePath
	 * @param key
	 * @return
	 */
	private static String getFilePath(String[] filePath, String key) {
		// Null parts are skipped: filePath {"a","b"} with a null key gives "a/b/", and with key
		// "k" gives "a/b/k".
		StringBuffer stringBuffer = new StringBuffer();
		if (filePath != null) {
			for (String str : filePath) {
				stringBuffer.append(str).append("/");
			}
		}
		if (key != null) {
			stringBuffer.append(key);
		}
		return stringBuffer.toString();
	}

	/**
	 * 获得磁盘缓存文件
	 * @param context
	 * @param filePath
	 * @param key
	 * @return
	 */
	private static File getDiskCacheDir(Context context, String[] filePath,
			String key) {
		String string = getFilePath(filePath, key);
		String cachePath;
		// 获取sd卡中缓存文件的地址
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Uses the same root choice as the clear methods, but without their /cache suffix.
			cachePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			cachePath = context.getCacheDir().getAbsolutePath();
		}
		File file = new File(cachePath + "/" + string);
		return file;
	}

	/**
	 * 创建缓存文件路径
	 * @param cacheDir
	 * @param filePath
	 * @param key
	 * @param currentTime
	 * @param isSearch
	 * @return
	 */
	private String createCacheFilePath(File cacheDir, String[] filePath,
			String key, long currentTime, boolean isSearch) {
		// Unlike getFilePath, filePath must be non-null here; joining its parts with underscores
		// makes the name unique per folder set and key, and get parses the time suffix.
		StringBuffer stringBuffer = new StringBuffer();
		for (String str : filePath) {
			stringBuffer.append(str).append("_");
		}
		if (isSearch) {
			stringBuffer.append("search");
		} else if (key != null) {
			stringBuffer.append(key);
		}
		stringBuffer.append("_").append(currentTime);
		return cacheDir.getAbsolutePath() + "/" + stringBuffer.toString();
	}

	/**
	 * 把存储的对象写到文件中
	 * @param object
	 * @param filePath
	 */
	private void writeObjectToFile(Object object, String filePath) {
		// 如果是图片，则将图片转换成string类型再存储
		if (object instanceof Bitmap) {
			try {
				// Bitmaps are stored as Base64 text of a PNG for the image get; other objects must
				// be Serializable, or writeObject throws and the error is only logged.
				String bitmapString = bitmaptoString((Bitmap) object);
				save(filePath, bitmapString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {

			ObjectOutputStream objOut = null;
			try {
				File file = new File(filePath);
				// false truncates any existing file at that path instead of appending to it.
				objOut = new ObjectOutputStream(new FileOutputStream(file, false)); // 允许覆盖写文件
				objOut.writeObject(object);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (objOut != null) {
						objOut.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// bitmap 转 String
	public String bitmaptoString(Bitmap bitmap) {

		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored and the pixels round-trip unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	// String 转 bitmap
	public Bitmap stringtoBitmap(String string,int inSampleSize) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			if (string != null) {
				byte[] bitmapArray;
				bitmapArray = Base64.decode(string, Base64.DEFAULT);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false; //true时只解码图片尺寸，不加载到内存
				// A value of 2 decodes half the width and height, a quarter of the pixels; invalid
				// Base64 throws, and null is returned.
				opt.inSampleSize = inSampleSize; // 大于1为缩略图
				bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
						bitmapArray.length, opt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将字符串保存到文件
	 * 
	 * @param filename
	 * @param text
	 * @throws Exception
	 */
	public void save(String filename, String text) throws Exception {
		File file = new File(filename);
		FileOutputStream outStream = new FileOutputStream(file);
		// Base64 output is ASCII, so the default charset used by getBytes doesn't change the
		// stored bytes.
		outStream.write(text.getBytes());
		outStream.close();

	}

	/**
	 * 读取文件内容为字符串，文件不存在时返回null
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String read(String filename) throws Exception {
		// 判断文件是否存在
		File file = new File(filename);
		String buffer = null;
		// A missing file gives null, which stringtoBitmap passes through as a null bitmap.
		if (file.exists()) {
			byte[] data = null;
			// 如果文件存在
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1, so the whole file is held in
			// memory before it is converted.
			while ((len = inStream.read(buff)) != -1) {
				outStream.write(buff, 0, len);
			}
			data = outStream.toByteArray();
			buffer = new String(data);
		}
		return buffer;
	}

}
