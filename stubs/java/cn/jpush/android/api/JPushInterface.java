// Stand-in for the JPush SDK: push is not available here, so these calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}
}
