/*
 * Draws a biking route on a BaiduMap as one polyline through the route's way points. setData must
 * be called before addToMap, and addToMap does nothing while no line is set.
 */
package com.calrolia.ashuangsuyun.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 在地图上画骑行路线
 */
public class BikingRouteOverlay {

	private BaiduMap baiduMap;
	private BikingRouteLine routeLine;

	public BikingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(BikingRouteLine line) {
		this.routeLine = line;
	}

	public void addToMap() {
		if (routeLine == null) {
			return;
		}
		baiduMap.addOverlay(new PolylineOptions().points(routeLine.getWayPoints()));
	}
}
