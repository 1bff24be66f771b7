// Stand-in for the AMap 2D map SDK: a camera move; the plain map view has no camera to move.
package com.amap.api.maps2d;

public class CameraUpdate {
}
