/* Stand-in for the Baidu search SDK's BikingRouteResult: the riding routes found. */
package com.baidu.mapapi.search.route;

import java.util.List;

public class BikingRouteResult {

    private final List<BikingRouteLine> routeLines;

    public BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
