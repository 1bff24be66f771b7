/*
 * Lets the user pick a place on a 2D AMap map and returns it to the caller. With a network
 * connection, onCreate starts location updates, shows a spinner that cannot be cancelled, and
 * schedules run() as a ten-second timeout. The first fix stores coordinates, city and address,
 * stops updates, and starts an asynchronous reverse geocode whose result overwrites those fields
 * and drops a marker. Map taps go through the same reverse geocode. Both buttons put the fields
 * into the launching intent with result 100; with no network the screen returns 101 at once.
 */
package com.melmevia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;
import com.melmevia.util.ToastUtil;
import com.loopj.android.http.Tools;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * @功能描述 选择地址
 */
public class PoiselectActivity extends BaseActivity implements Runnable,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener,
		AMap.OnMapClickListener, View.OnClickListener, AMapLocationListener {
	private AMap aMap;
	private MapView mapView;
	private GeocodeSearch geocodeSearch;// 逆地理编码
	private Button left_btn;
	private TextView tv_title;
	private Button right_btn;
	/**
	 * Null before onCreate's network branch and after stopLocation.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Set only by a non-null fix; run() reads it to decide whether the timeout has anything to
	 * report.
	 */
	private AMapLocation aMapLocation = null;
	/**
	 * Boxed so they can stay null until a fix or tap. The putExtra calls then pick the
	 * Serializable overload, so a missing value is passed as null.
	 */
	Double geoLat = null;
	Double geoLng = null;
	String desc = "";
	private String citycode = "";
	private String cityname = "";
	private String address = "";
	/**
	 * Non-null only while the locating spinner is showing; the back button refuses to return while
	 * it exists.
	 */
	private ProgressDialog mProgressDialog;
	private Handler handler = new Handler();
	/**
	 * The last point sent for reverse geocoding.
	 */
	protected LatLonPoint mLatLonPoint = null;// 响应逆地理编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_amp);
		/** 把Activity加到AppManager中 **/
		AppManager.getAppManager().addActivity(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择地址");
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("确定");
		right_btn.setOnClickListener(this);

		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);
		// Without a connection the map is never created, so mapView and aMap stay null; the
		// lifecycle methods check mapView for this reason.
		if (Tools.isConnectNet(this)) {
			/**
			 * 获取定位管理对象并设置监听
			 */
			aMapLocManager = LocationManagerProxy.getInstance(this);
			/**
			 * 设置定位监听事件，定位结果通过listener返回。
			 */
			aMapLocManager.requestLocationUpdates("lbs", -1, 10, this);
			mapView = (MapView) findViewById(R.id.map);// 地图总类
			mapView.onCreate(savedInstanceState);// 创建地图
			init();
			showProgressDialog("正在定位中...");
			// After 10000 ms (10 s) run() is called on the main thread, unless the screen is
			// destroyed first. It only acts if no fix has arrived, so the spinner cannot stay
			// forever.
			handler.postDelayed(this, 10000);
		} else {
			// Result 101 hands back the incoming intent with no location extras.
			Intent intent = getIntent();
			setResult(101, intent);
			finish();
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check means the map and geocoder are set up once. geocodeSearch exists only
		// after this runs, so getAddressByLatLng needs init() first.
		if (aMap == null) {
			aMap = mapView.getMap();
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			setUpMap();
		}
	}

	private void setUpMap() {
		// 隐藏高德地图自带的定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Draws the current-position layer even though its button is hidden.
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		// Taps feed onMapClick, which lets the user move the chosen point by hand.
		aMap.setOnMapClickListener(this);
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddressByLatLng(LatLonPoint latLngPoint) {
		// latLonPoint参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLngPoint, 200,
				"autonavi");
		// Nothing is returned here. The answer comes later on onRegeocodeSearched, which updates
		// the fields and the marker.
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		TCAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		TCAgent.onPause(this);
	}

	/**
	 * activity停止时关闭定位
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Updates are not requested again in onResume. If the screen stops before a fix, none will
		// arrive, and run() later reports the failure.
		stopLocation();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ten-second check must not run on a closed screen.
		handler.removeCallbacks(this);
		if (mapView != null) {
			mapView.onDestroy();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Neither branch checks what has been found. citycode, cityname and address may still be
		// "" or null, and geoLat/geoLng may be null.
		switch (v.getId()) {
		case R.id.left_btn:// 左侧返回按钮
			// 未成功获取位置，不能返回
			if (mProgressDialog == null) {
				intent = getIntent();
				intent.putExtra("cityname", cityname);
				intent.putExtra("citycode", citycode);
				intent.putExtra("address", address);
				intent.putExtra("geoLat", geoLat);
				intent.putExtra("geoLng", geoLng);
				setResult(100, intent);
				this.finish();
			}
			break;
		case R.id.right_btn:// 右侧确认按钮
			intent = getIntent();
			intent.putExtra("citycode", citycode);
			intent.putExtra("cityname", cityname);
			intent.putExtra("address", address);
			intent.putExtra("geoLat", geoLat);
			intent.putExtra("geoLng", geoLng);
			setResult(100, intent);
			this.finish();
			break;
		}
	}

	/**
	 * These Location callbacks come with the listener interface and are left empty; fixes arrive
	 * through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// The spinner closes even for a null fix. Because mProgressDialog becomes null, the back
		// button can return from then on.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (location != null) {
			aMapLocation = location;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			Bundle locBundle = location.getExtras();
			// With no extras, citycode and desc keep their earlier values.
			if (locBundle != null) {
				citycode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			cityname = location.getCity();
			address = location.getAddress();
			aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(geoLat,
					geoLng)));
			// This zoom 22 lasts only until a successful reverse geocode, where
			// addPositionAnnotation sets zoom 16.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(22));
			// Only the first fix is handled: stopping here nulls aMapLocManager, so later fixes do
			// not move the map.
			stopLocation();
			mLatLonPoint = new LatLonPoint(geoLat, geoLng);
			getAddressByLatLng(mLatLonPoint);
		}
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 is treated as success. A successful result with no formatted address
		// changes nothing and adds no marker.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();
				cityname = result.getRegeocodeAddress().getCity();
				citycode = result.getRegeocodeAddress().getCityCode();
				// The marker goes at the current geoLat/geoLng fields, which were set just before
				// the query was sent.
				addPositionAnnotation(geoLat, geoLng, address);
			}
		} else {
			ToastUtil.getInstance().showToast(this, "定位失败，请检查网络");
		}
	}

	/**
	 * 在地图上添加marker
	 */
	public void addPositionAnnotation(double latitude, double longitude,
			String address) {
		// 将地图中心移动到当前位置
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
				longitude), 16));
		// 清除地图上的覆盖物,理论上是清除上一次的大头针，以求达到覆盖的效果
		aMap.clear();
		// Because clear() has just removed all overlays, exactly one marker shows the chosen
		// point. It is centred on the spot and cannot be dragged.
		Marker marker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5F, 0.5F)
				.position(new LatLng(latitude, longitude)).title(address)
				.icon(BitmapDescriptorFactory
						.defaultMarker(210.0F))
				.draggable(false));
		// Opens the info window at once, so the address title is visible without a tap.
		marker.showInfoWindow();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 显示自定义infoWindow
	 */
	public void render(Marker marker, View view) {
		// The snippet shows the activity's current address field, not the marker's title.
		marker.getTitle();
		final TextView snippetUi = (TextView) view.findViewById(R.id.snippet);
		snippetUi.setText(address);
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog(String desc) {
		// The same dialog is reused. Because it cannot be cancelled, only onLocationChanged or
		// run() close it, and both also set the field to null.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		} else {
			mProgressDialog.dismiss();
		}
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(desc);
		mProgressDialog.show();
	}

	private void showDialog(String desc) {
		// An information-only dialog; its single button simply dismisses it.
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setTitle("定位").setMessage(desc)
				.setPositiveButton(getText(android.R.string.yes).toString(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
		dialog.show();
	}

	@Override
	public void run() {
		// After a successful fix this does nothing. Otherwise it closes the spinner, tells the
		// user, and stops updates.
		if (aMapLocation == null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			showDialog("没有定位成功");
			stopLocation();
		}
	}

	/** 地图单击事件 */
	@Override
	public void onMapClick(LatLng latLng) {
		Log.e("##############", latLng.latitude + " " + latLng.longitude);
		// The tapped coordinates replace the fix at once, but the address fields keep their old
		// values until the reverse geocode succeeds. Confirming in between returns the new point
		// with the previous address.
		geoLat = latLng.latitude;
		geoLng = latLng.longitude;
		mLatLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		getAddressByLatLng(mLatLonPoint);
	}
}
