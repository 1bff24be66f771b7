// Stand-in for the AMap 2D map SDK: map controls; the plain map view shows none.
package com.amap.api.maps2d;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
