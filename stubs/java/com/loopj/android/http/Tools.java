// Stand-in for the Tools helper the app imports from com.loopj.android.http (not part of android-async-http): phone number and network checks.
package com.loopj.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {
	/** True for a mainland China mobile number: 11 digits starting with 1. */
	public static boolean verifyMobileNo(String mobileNo) {
		return mobileNo.matches("1\\d{10}");
	}

	/** True when the active network is connected. */
	public static boolean isConnectNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
