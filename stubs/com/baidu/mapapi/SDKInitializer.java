/* Stand-in for the Baidu map SDK's SDKInitializer: the native map engine cannot be had here,
 * so there is nothing to initialise. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in map draws nothing.
    }
}
