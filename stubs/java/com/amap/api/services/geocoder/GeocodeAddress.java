// Stand-in for the AMap search SDK: one place found for a name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final LatLonPoint mLatLonPoint;

	GeocodeAddress(LatLonPoint latLonPoint) {
		mLatLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return mLatLonPoint;
	}
}
