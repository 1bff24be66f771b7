/*
 * Aliases three SharedPreferencesUtils keys, so reading or writing through either name reaches the
 * same preference entry. LOCATION_DISTRICT is a plain key with no such alias.
 */
package com.melmevia.util;

/**
 * Preference keys of the last location fix; the same names the rest of the app reads.
 */
public class Constants {

	public static final String LOCATION_LATITUDE = SharedPreferencesUtils.key_x2_latitude;
	public static final String LOCATION_LONGITUDE = SharedPreferencesUtils.key_x2_longitude;
	public static final String LOCATION_ADDRESS = SharedPreferencesUtils.key_x2_locationadress;
	public static final String LOCATION_DISTRICT = "district";
}
