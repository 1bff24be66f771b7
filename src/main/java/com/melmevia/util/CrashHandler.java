/*
 * Wraps the default uncaught-exception handler: the thread name and stack trace are logged first,
 * and then the earlier handler still gets the same exception.
 */
package com.melmevia.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the default handler that was installed before
 * this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		// Read in the constructor, so this is whatever default was installed before this instance
		// itself is set as default.
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e("CrashHandler", thread.getName() + ": " + Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
