/*
 * Runs one-shot location with the AMap SDK through a lazily created shared instance and hands the
 * result to one GetGDLocationListener. doLocationListener starts updates and arms a 12-second
 * timeout on a Handler. A usable fix is written to the default SharedPreferences and sent to the
 * listener as JSON. clearInstance then stops updates, cancels the timeout and drops the shared
 * instance. If no fix arrives in time, run reports a timeout error instead. Two static helpers
 * read the GPS provider setting and send a broadcast to the system settings widget.
 */
package com.melmevia.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class GaoDeLocation implements AMapLocationListener, Runnable {
	private Context context;
	private static GaoDeLocation gaoDeLocation;
	private LocationManagerProxy aMapLocManager = null;

	private AMapLocation aMapLocation;// 用于判断定位超时

	private boolean isLocation  ;//判断是否执行定位
	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, so the timeout
	 * run() executes on that thread.
	 */
	private Handler handler = new Handler();
	GetGDLocationListener getLocationListener;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Object lock;
	private GaoDeLocation(Context context) {
		this.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
		lock = new Object();
	}

	/**
	 * The instance keeps the context from the first call after a reset. Contexts passed later are
	 * ignored until clearInstance nulls the static field.
	 */
	public static GaoDeLocation getInstance(Context context) {
		if (gaoDeLocation == null) {
			gaoDeLocation = new GaoDeLocation(context);
		}
		return gaoDeLocation;
	}

	public void setOnGDLocationListener(
			GetGDLocationListener getLocationListener) {
		this.getLocationListener = getLocationListener;
	}

	public interface GetGDLocationListener {
		public void setGDLocation(JSONObject json);
		public void setGDErrorCode(String errorcode);
	}

	/**
	 * 发起定位
	 */
	public void doLocationListener() {
		isLocation = true;
		aMapLocManager = LocationManagerProxy.getInstance(context);

		if (aMapLocManager != null) {
			// Requests updates from the lbs provider with a minimum interval of 3600000 ms and a
			// minimum distance of 10 m. A delivered fix tears everything down, so only one is
			// used.
			aMapLocManager.requestLocationUpdates("lbs",3600000, 10,this);
		}
		// Posts run() on this object after 12000 ms. If no fix has been stored by then, updates
		// are stopped and the listener gets an error.
		handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
	}
	/**
	 * 发起定位
	 */
	public static void doReLocation(Context context,GetGDLocationListener getLocationListener) {
		// clearInstance nulls the static field, so the second getInstance builds a fresh object.
		// The third returns that same object, which gets the listener and starts locating.
		getInstance(context).clearInstance();
		getInstance(context).setOnGDLocationListener(getLocationListener);
		getInstance(context).doLocationListener();
	}
	@Override
	public void onLocationChanged(Location arg0) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void run() {
		// aMapLocation is set only by an accepted callback and is reset by clearInstance, so null
		// here means no fix was accepted within the 12 seconds.
		if (aMapLocation == null) {// 超过12秒还没有定位到就停止定位
			clearInstance();
			if (getLocationListener != null)
				getLocationListener.setGDErrorCode("location timeout");
		}
	}
	/**
	 * 高德定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// This error report does not return. A non-null location with an empty city still goes on
		// to be stored and delivered below.
		if(location==null||location.getCity()==null||location.getCity().equals("")){
			getLocationListener.setGDErrorCode("location error");
		}
		// isLocation is cleared after the first delivered fix, so later callbacks that arrive
		// before updates are removed are ignored.
		if (location != null && isLocation) {
			aMapLocation = location;// 判断超时机制
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String address = "";
			String province = location.getProvince();
			if(province == null){
				province = "";
			}
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				address = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + location.getAccuracy() + "米"
					+ "\n定位方式:" + location.getProvider() + "\n城市编码:"
					+ cityCode + "\n位置描述:" + address + "\n省:"
					+ location.getProvince() + "\n市:" + location.getCity()
					+ "\n区(县):" + location.getDistrict() + "\n区域编码:"
					+ location.getAdCode());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("latitude", location.getLatitude());
			params.put("longitude", location.getLongitude());
			params.put("locality", location.getCity());
			params.put("district", location.getDistrict());
			params.put("address", address);
			params.put("province", province);
			
			if(context != null){
				// Each non-null value is saved under its own key with an immediate commit. For
				// example, a fix with a null district leaves the district stored by an earlier fix
				// in place.
				if (null != params && null != params.get("locality")) {
					editor.putString("LocationCity", params.get("locality").toString()).commit();
				}
				if (null != params && null != params.get("latitude")) {
					editor.putString(Constants.LOCATION_LATITUDE, params.get("latitude").toString()) .commit();
				}
				if (null != params && null != params.get("longitude")) {
					editor.putString(Constants.LOCATION_LONGITUDE, params.get("longitude").toString()) .commit();
				}
				if (null != params && null != params.get("address")) {
					editor.putString(Constants.LOCATION_ADDRESS, params.get("address").toString()) .commit();
				}
				if (null != params && null != params.get("district")) {
					editor.putString(Constants.LOCATION_DISTRICT, params.get("district").toString()) .commit();
				}
				//保存省份
				if (null != params && null != params.get("province")) {
					editor.putString("LocationProvince", params.get("province").toString()) .commit();
				}
				if(null != params){
					// The listener receives the result of StringTools.returnStr2JsonObj applied to
					// the map of latitude, longitude, locality, district, address and province.
					getLocationListener.setGDLocation(StringTools.returnStr2JsonObj(params));
				}
				isLocation = false;
				clearInstance();
			}
		}
	}
	
	

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			// removeUpdates detaches this listener before destory releases the proxy. The field is
			// then nulled, so a second stop does nothing.
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	
	/**
	 * Stops updates and the pending timeout, forgets the last fix and drops the static reference
	 * so the next getInstance starts fresh.
	 */
	public void clearInstance() {
		handler.removeCallbacks(this);
		stopLocation();
		aMapLocation = null;
		if (gaoDeLocation != null) {
			try {
				gaoDeLocation.finalize();
				gaoDeLocation = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取GPS状态
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean getGpsState(Context context) {
		// Reads only whether the GPS provider is enabled in secure settings; network location is
		// not considered.
		boolean open = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
		return open;
	}
	/**
	 * 直接切换GPS
	 * @param context
	 */
	public static void toggleGPS(Context context) {
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
}
