// Stand-in for the Umeng analytics SDK: analytics are not collected here, so these calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}
}
