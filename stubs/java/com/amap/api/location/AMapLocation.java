// Stand-in for the AMap location SDK: an Android location fix with the address fields Android's Geocoder found for it.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mAddress;

	/**
	 * Copies the fix and, when address is not null, its province, city, district and first address
	 * line; the line also goes to the extras as "desc". Geocoder gives no city code ("citycode")
	 * and no area code, so those stay unset.
	 */
	AMapLocation(Location location, Address address) {
		super(location);
		Bundle extras = new Bundle();
		if (address != null) {
			mProvince = address.getAdminArea();
			mCity = address.getLocality();
			mDistrict = address.getSubLocality();
			mAddress = address.getAddressLine(0);
			extras.putString("desc", mAddress);
		}
		setExtras(extras);
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddress() {
		return mAddress;
	}

	/** Always null: Geocoder has no area code. */
	public String getAdCode() {
		return null;
	}
}
