/* Stand-in for the Baidu search SDK's RoutePlanSearch: the route-planning server cannot be had
 * here. A riding request is answered at once, on the calling thread, with one route running
 * straight from the start to the end: the start, three points evenly spaced between, the end. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final int POINTS_BETWEEN = 3;

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, answering nothing, when a start or end point is missing. */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            return false;
        }
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        for (int i = 1; i <= POINTS_BETWEEN; i++) {
            double f = (double) i / (POINTS_BETWEEN + 1);
            points.add(new LatLng(start.latitude + f * (end.latitude - start.latitude),
                    start.longitude + f * (end.longitude - start.longitude)));
        }
        points.add(end);
        if (listener != null) {
            BikingRouteLine line = new BikingRouteLine(points);
            listener.onGetBikingRouteResult(new BikingRouteResult(Collections.singletonList(line)));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
