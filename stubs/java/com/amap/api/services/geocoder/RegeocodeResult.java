// Stand-in for the AMap search SDK: the outcome of a point lookup.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress mAddress;

	RegeocodeResult(RegeocodeAddress address) {
		mAddress = address;
	}

	/** Null when no address was found. */
	public RegeocodeAddress getRegeocodeAddress() {
		return mAddress;
	}
}
