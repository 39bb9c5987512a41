/* Stand-in for the Baidu search SDK's WalkingRouteResult: the stand-in RoutePlanSearch never plans this kind of
 * route, so the class is empty; it exists for OnGetRoutePlanResultListener. */
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {
}
