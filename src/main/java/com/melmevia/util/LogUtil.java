/*
 * Static helpers that send text to android.util.Log at debug, info, warn and error level. Most
 * overloads forward a message or a string resource, looked up through the Context, under the
 * shared TAG or a given tag. e(String), ee and w(String) work differently: they first read the
 * caller's file, method and line from a new Throwable's stack trace into static fields, then
 * prefix the message with "[method:line]".
 */
package com.melmevia.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	
	/**
	 * Returns the constant false; nothing else in this class reads it.
	 */
	public static boolean isDebuggable() {
		
		return false;
	}
	
	public static String TAG;
	static String className;
	static String methodName;
	static int lineNumber;

	private static String createLog(String log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		buffer.append(log);

		return buffer.toString();
	}

	/**
	 * Index 0 is the logging method that created the Throwable, so index 1 is the code that called
	 * it.
	 */
	private static void getMethodNames(StackTraceElement[] sElements) {
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static void d(Context context, int resId){
		Log.d(TAG, context.getResources().getString(resId));
	}

	public static void d(Context context, String tag, int resId){
		Log.d(tag, context.getResources().getString(resId));
	}

	public static void d(String msg){
		Log.d(TAG, msg);
	}
	
	/**
	 * The class argument is ignored, and the message goes to d(msg) under TAG.
	 */
	public static void d(Class<?> c, String msg){
		d (msg);
	}

	public static void d(String tag, String msg){
		Log.d(tag, msg);
	}
	
	/**
	 * Because this method calls e(msg), stack frame 1 is this method, so the logged file, method
	 * and line point here rather than at the real caller.
	 */
	public static void e(Class<?> c, String msg){
		e (msg);
	}
	


	public static void e(Context context, int resId){
		Log.e(TAG, context.getResources().getString(resId));
	}

	public static void e(Context context, String tag, int resId){
		Log.e(tag, context.getResources().getString(resId));
	}

	public static void e(String msg){
		getMethodNames(new Throwable().getStackTrace());
		String veryLongString = createLog(msg);

		int maxLogSize = 1000;
		// Splits the text into 1000-character pieces, because Log truncates long entries. For
		// example, 2500 characters runs i = 0..2 and logs [0,1000), [1000,2000) and [2000,2500). A
		// length that is an exact multiple of 1000 also logs a final empty piece.
		for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > veryLongString.length() ? veryLongString.length() : end;
			Log.e(className + "#e0#", veryLongString.substring(start, end));
		}

	}

	public static void ee(String msg){
		getMethodNames(new Throwable().getStackTrace());
		String veryLongString = createLog(msg);

		int maxLogSize = 1000;
		for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > veryLongString.length() ? veryLongString.length() : end;
			Log.e(className + "#e0#", veryLongString.substring(start, end));
		}

	}

	public static void e(String tag, String msg){
		Log.e(tag, msg);
	}

	public static void i(Context context, int resId){
		Log.i(TAG, context.getResources().getString(resId));
	}

	public static void i(Context context, String tag, int resId){
		Log.i(tag, context.getResources().getString(resId));
	}

	public static void i(String msg){
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg){
		Log.i(tag, msg);
	}
	
	/**
	 * losstyle 0 is debug, 1 info, 2 warn and 3 error; any other value logs nothing.
	 */
	public static void logBystrId( Context context, int strId ,int losstyle){
	if ( losstyle==0 )
			Log.d(TAG, context.getResources().getString(strId));
	else if( losstyle == 1 )
		Log.i(TAG, context.getResources().getString(strId));
	else if( losstyle==2 )
		Log.w(TAG, context.getResources().getString(strId));
	else if(losstyle==3)
		Log.e(TAG, context.getResources().getString(strId));
	}
	
	public static void logBystrId(String msg ,int losstyle){
		if ( losstyle==0 )
				Log.d(TAG, msg);
		else if( losstyle == 1 )
			Log.i(TAG, msg);
		else if( losstyle==2 )
			Log.w(TAG, msg);
		else if(losstyle==3)
			Log.e(TAG, msg);
	}

	public static void w(Context context, int resId){
		Log.w(TAG, context.getResources().getString(resId));
	}

	public static void w(Context context, String tag, int resId){
		Log.w(tag, context.getResources().getString(resId));
	}

	public static void w(String msg){
		// Unlike e(String), this logs the prefixed message in one call without splitting it, using
		// the file name as the tag.
		getMethodNames(new Throwable().getStackTrace());
		Log.w(className, createLog(msg));
	}

	public static void w(String tag, String msg){
		Log.w(tag, msg);
	}
}
