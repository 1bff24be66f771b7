// Stand-in for the AMap 2D map SDK: the map behind a plain MapView; it keeps the markers and the map click listener, which performMapClick drives. Nothing is drawn, so camera moves, drag, marker, info window and load events have nowhere to happen.
package com.amap.api.maps2d;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private OnMapClickListener mMapClickListener;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	/**
	 * Ignored here, unlike AMap, which shows the device's position on the map when this is
	 * enabled.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	/** A tap on the map at latLng, as the map would report it. */
	public void performMapClick(LatLng latLng) {
		mMapClickListener.onMapClick(latLng);
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void moveCamera(CameraUpdate update) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public void clear() {
		mMarkers.clear();
	}
}
