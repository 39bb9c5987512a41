/* Stand-in for the Baidu map SDK's MapView: the real map renderer cannot be had here, so the
 * view shows as a plain light green-grey area. It owns one BaiduMap that keeps what the app
 * puts on the map, for tests to read. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int MAP_COLOUR = 0xFFDDE8D5;

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(MAP_COLOUR);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_COLOUR);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        // No scale bar is drawn.
    }

    public void showZoomControls(boolean show) {
        // No zoom buttons are drawn.
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
