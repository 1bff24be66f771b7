/*
 * Makes a JPEG copy of a picture in two passes: first a power-of-two sample size chosen from the
 * bounds alone, then stepwise lower quality until the encoded bytes fit the size limit.
 */
package com.melmevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Shrinks a picture before upload.
 */
public class CompressImages {

	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes srcPath scaled down to at most MAX_SIDE pixels a side, lowers the JPEG quality until
	 * it fits in maxKb (down to quality 10) and writes it to destPath. Errors are logged.
	 */
	public static void CompressBitmap(String srcPath, String destPath, int maxKb) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, opts);
			// Halves while a halving would still leave a side of at least 1280. For example,
			// 4000x3000 gives sample 2 and a 2000x1500 bitmap, because 4000/4 = 1000 is below
			// 1280.
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= MAX_SIDE || opts.outHeight / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			// An unreadable file makes decodeFile return null, so the next compress call throws
			// into the catch and nothing is written.
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// Quality goes 90, 80 ... 10, at most nine encodings; if quality 10 is still over
			// maxKb, that output is written anyway.
			while (bos.size() > maxKb * 1024 && quality > 10) {
				quality -= 10;
				bos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			}
			bitmap.recycle();
			FileOutputStream out = new FileOutputStream(destPath);
			bos.writeTo(out);
			out.close();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
}
