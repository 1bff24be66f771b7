// Stand-in for the AMap 2D map SDK: a marker an AMap keeps.
package com.amap.api.maps2d.model;

public class Marker {
	private final String mTitle;

	public Marker(MarkerOptions options) {
		mTitle = options.title;
	}

	public String getTitle() {
		return mTitle;
	}

	/** The plain map view has no info window to show. */
	public void showInfoWindow() {
	}
}
