/*
 * Whitespace-only check for strings; trim treats every char up to U+0020 as blank.
 */
package com.melmevia.util;

public class ExampleUtil {

	/**
	 * True for null or a string of only whitespace.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
