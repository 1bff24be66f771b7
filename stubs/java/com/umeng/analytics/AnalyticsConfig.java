// Stand-in for the Umeng analytics SDK: analytics are not collected here, so this does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {
	}
}
