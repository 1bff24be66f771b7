// Stand-in for the AMap 2D map SDK: what a new marker is to be; the plain map view keeps only its title.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	String title;

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
