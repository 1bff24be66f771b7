// Stand-in for the AMap 2D map SDK: makes marker icons; the plain map view draws none.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
