/* Stand-in for the Baidu search SDK's BikingRouteLine: one riding route, as its way points from
 * start to end. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BikingRouteLine {

    private final List<LatLng> wayPoints;

    public BikingRouteLine(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
