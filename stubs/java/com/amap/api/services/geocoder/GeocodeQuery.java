// Stand-in for the AMap search SDK: a place name to look up.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String locationName;

	/** Geocoder takes no city bound; the names the app sends start with province and city. */
	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}
}
