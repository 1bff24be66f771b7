// Stand-in for the AMap 2D map SDK: a marker icon; the plain map view draws none.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
