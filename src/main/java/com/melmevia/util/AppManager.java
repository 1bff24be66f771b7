/*
 * Keeps one process-wide stack of activities: screens register through addActivity, and
 * finishAllActivity closes each one in turn, then drops every reference so the stack starts empty
 * again.
 */
package com.melmevia.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the opened activities so they can all be finished at once (log out, forced re-login).
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Finishes every activity added so far and empties the stack.
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			// Activities already finishing are skipped, so finish is not called twice on a screen
			// that is closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
