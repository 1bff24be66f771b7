// Stand-in for the AMap search SDK: the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String mFormatAddress;
	private final String mCity;

	RegeocodeAddress(String formatAddress, String city) {
		mFormatAddress = formatAddress;
		mCity = city;
	}

	public String getFormatAddress() {
		return mFormatAddress;
	}

	public String getCity() {
		return mCity;
	}

	/** Always null: Geocoder has no city code. */
	public String getCityCode() {
		return null;
	}
}
