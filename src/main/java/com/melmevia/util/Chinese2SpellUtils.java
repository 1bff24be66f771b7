/*
 * Builds one ICU transliterator on first use and reuses it. The transliterator chains Han-to-Latin
 * name readings, stripping to ASCII and lower-casing. The method is synchronized because the
 * shared instance is created lazily and then shared across threads.
 */
package com.melmevia.util;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * Chinese to pinyin through the platform's ICU transliterator, using name readings.
 */
public class Chinese2SpellUtils {

	private static Transliterator transliterator;

	/**
	 * Lower-case pinyin without spaces, e.g. "深圳" gives "shenzhen"; other characters pass
	 * through.
	 */
	public static synchronized String chineneToSpell(Context context, String chinese) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Lower");
		}
		return transliterator.transliterate(chinese).replace(" ", "");
	}
}
