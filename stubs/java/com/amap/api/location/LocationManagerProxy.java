// Stand-in for the AMap location SDK: hands on the fixes of Android's LocationManager, each looked up in Android's Geocoder off the main thread and delivered on it.
package com.amap.api.location;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private final Context mContext;
	private final LocationManager mManager;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** The app's listeners and the Android listeners that forward to them. */
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mContext = context;
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * AMap's network provider "lbs" is Android's network provider; a negative minTime (AMap's
	 * one-shot request) is asked for as 0, and the callers stop after their first fix.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Geocoder stands in for AMap's own address lookup. When it has no result,
						// or cannot be reached, the province, city, district and address stay
						// null.
						final AMapLocation aMapLocation = new AMapLocation(location, lookUp(location));
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mListeners.containsKey(listener)) {
									listener.onLocationChanged(aMapLocation);
								}
							}
						});
					}
				}).start();
			}
		};
		mListeners.put(listener, forward);
		mManager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				Math.max(minTime, 0), minDistance, forward, Looper.getMainLooper());
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = mListeners.remove(listener);
		if (forward != null) {
			mManager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : mListeners.values()) {
			mManager.removeUpdates(forward);
		}
		mListeners.clear();
	}

	/** The first address Geocoder has for the fix, or null when it has none or cannot be reached. */
	private Address lookUp(Location location) {
		try {
			List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (IOException e) {
			return null;
		}
	}
}
