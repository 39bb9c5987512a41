/* Stand-in for the Baidu map SDK's OverlayOptions: the base of everything that can be added to a
 * map as an overlay (markers, polylines). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
