/*
 * Lazily creates one shared AsyncHttpClient subclass. init reads the stored "token" preference
 * only to log whether it exists, then sets the retry and timeout values.
 */
package com.melmevia.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

public class MyAsyncHttpClient extends AsyncHttpClient{
	private static MyAsyncHttpClient myAsyncHttpClient;
	private MyAsyncHttpClient(){
		super();
	}
	/**
	 * Synchronized, so two threads calling at the same time cannot build two instances.
	 */
	public synchronized static MyAsyncHttpClient getInstance() {
		if (myAsyncHttpClient == null) {
			myAsyncHttpClient = new MyAsyncHttpClient();
		}
		return myAsyncHttpClient;
	}
	public void init (Context context){
		String token =PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
		// Only whether a token is stored is logged, never its value
		Log.i("TTT",TextUtils.isEmpty(token) ? "token: none" : "token: set");
		setMaxRetriesAndTimeout(1,3000);
		
	}
}
