/*
 * Reads and writes single typed values in the application's default shared preferences, through
 * one lazily created instance. Every getter and setter fetches the preferences again from the
 * application context that MainApplication provides. As a result, no state is shared between calls
 * apart from that store. The key constants name entries for location, city, unread counts and
 * similar data. Int and long reads and writes are also logged through LogUtil.
 */
package com.melmevia.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melmevia.ui.MainApplication;

public class SharedPreferencesUtils {
	private static SharedPreferencesUtils instance = null;

	/**
	 * The outer null test skips locking once the instance exists. The inner test, made while
	 * holding the class lock, lets only the first thread that saw null create the instance.
	 */
	public static SharedPreferencesUtils getInstance() {
		if (null == instance) {
			synchronized (SharedPreferencesUtils.class) {
				if (null == instance) {
					instance = new SharedPreferencesUtils();
				}
			}
		}
		return instance;
	}
	/**
	 * Key strings stored in preferences; changing one makes previously saved values under the old
	 * key unreachable.
	 */
	public static final String key_x2_locationadress = "locationadress";
	public static final String key_x2_citycode = "citycode";
	public static final String key_x2_cityname = "cityname";
	public static final String key_x2_longitude = "longitude";
	public static final String key_x2_latitude = "latitude";
	public static final String key_x2_unreadsystemmsg = "unreadsysmsgcount";
	public static final String key_x2_lasttime = "lasttime";
	public static final String key_x2_statisc_message = "statiscmessage";
	public static final String key_x2_persiondata = "persiondata";



	/**
	 * Returns the given default when the key is absent; a key holding a non-string value makes
	 * getString throw ClassCastException.
	 */
	public String getStringValByKey(String key_str, String defalutvalue_str) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance().getApplicationContext());
		return share.getString(key_str, defalutvalue_str);
	}

	public boolean getBooleanValByKey(String key_str, boolean defalutvalue_bool) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		return share.getBoolean(key_str, defalutvalue_bool);
	}

	/**
	 * Example: with no stored "unreadsysmsgcount" and a default of 0, v is 0 and the log shows
	 * "defaultValue=0 v=0".
	 */
	public int getIntValByKey(String key_str, int defalutvalue_int) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		int v = share.getInt(key_str, defalutvalue_int);
		LogUtil.e("getIntValByKey  key=" + key_str + " defaultValue="
				+ defalutvalue_int + " v=" + v);
		return v;
	}

	public long getLongValByKey(String key_str, long defalutvalue_long) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		long v = share.getLong(key_str, defalutvalue_long);
		LogUtil.e("getLongValByKey  key=" + key_str + " defaultValue="
				+ defalutvalue_long + " v=" + v);
		return v;
	}

	/**
	 * commit writes synchronously and its boolean result is discarded, so each setter returns true
	 * whatever the outcome of the write.
	 */
	public boolean setStringValByKey(String key_str, String val_str) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		share.edit().putString(key_str, val_str).commit();
		return true;
	}

	public boolean setBooleanValByKey(String key_str, boolean val_bool) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		share.edit().putBoolean(key_str, val_bool).commit();
		return true;
	}

	/**
	 * Logs after committing, so the log line appears only once the write call has returned.
	 */
	public boolean setIntValByKey(String key_str, int val_int) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		share.edit().putInt(key_str, val_int).commit();
		LogUtil.e("setIntValByKey  key=" + key_str + " val=" + val_int);
		return true;
	}

	public boolean setLongValByKey(String key_str, long val_long) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance()
						.getApplicationContext());
		share.edit().putLong(key_str, val_long).commit();
		LogUtil.e("setLongValByKey  key=" + key_str + " val=" + val_long);
		return true;
	}
}
