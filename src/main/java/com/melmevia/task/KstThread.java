/*
 * Two-phase worker behind the app's background calls. A TaskItem's listener is run in two halves,
 * and the result crosses from this thread to the handler's thread through a final local that the
 * posted Runnable captures.
 */
package com.melmevia.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melmevia.util.LogUtil;

/**
 * Runs the item's getObject on this thread, then posts update(result) to the handler's thread (the
 * main looper when the handler is null). If getObject throws, the error is logged and update gets
 * null, so callers still close their dialogs.
 */
public class KstThread extends Thread {

	private final TaskItem item;
	private final Handler handler;

	public KstThread(TaskItem item, Handler handler) {
		this.item = item;
		this.handler = handler;
	}

	@Override
	public void run() {
		Object result = null;
		try {
			result = item.getListener().getObject();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
		// Copied into a final local because the anonymous Runnable can only capture final
		// variables.
		final Object object = result;
		Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
		target.post(new Runnable() {
			@Override
			public void run() {
				item.getListener().update(object);
			}
		});
	}
}
