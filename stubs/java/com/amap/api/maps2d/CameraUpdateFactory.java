// Stand-in for the AMap 2D map SDK: makes camera moves; the plain map view has no camera to move.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {
	/**
	 * The arguments are dropped, and every update made here is empty.
	 */
	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate();
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate();
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate();
	}
}
