// Stand-in for the AMap search SDK: hands lookups to Android's Geocoder off the main thread and reports to the listener on it.
package com.amap.api.services.geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
	/** Result codes: done (even when nothing was found), and Geocoder could not be reached. */
	private static final int CODE_OK = 0;
	private static final int CODE_IO_ERROR = 27;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Geocoder mGeocoder;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
		mGeocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/** Finds the places named by the query; the result is null when the code is not CODE_OK. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GeocodeResult result = null;
				int code = CODE_OK;
				try {
					List<GeocodeAddress> places = new ArrayList<GeocodeAddress>();
					// At most 10 places are asked for. Each one keeps only its coordinates, unlike
					// AMap's GeocodeAddress, which also carries the address parts.
					List<Address> found = mGeocoder.getFromLocationName(query.locationName, 10);
					if (found != null) {
						for (Address address : found) {
							places.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
						}
					}
					result = new GeocodeResult(places);
				} catch (IOException e) {
					code = CODE_IO_ERROR;
				}
				final GeocodeResult answer = result;
				final int rCode = code;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.onGeocodeSearched(answer, rCode);
					}
				});
			}
		}).start();
	}

	/** Finds the address of the query's point; the result is null when the code is not CODE_OK. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int code = CODE_OK;
				try {
					List<Address> found = mGeocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
					Address address = found == null || found.isEmpty() ? null : found.get(0);
					result = new RegeocodeResult(address == null ? null
							: new RegeocodeAddress(address.getAddressLine(0), address.getLocality()));
				} catch (IOException e) {
					code = CODE_IO_ERROR;
				}
				final RegeocodeResult answer = result;
				final int rCode = code;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.onRegeocodeSearched(answer, rCode);
					}
				});
			}
		}).start();
	}
}
