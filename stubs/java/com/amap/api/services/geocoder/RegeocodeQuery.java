// Stand-in for the AMap search SDK: a point to find the address of.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	/** Geocoder takes neither a search radius nor a coordinate system, so both are not used. */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
