/* Stand-in for the WeChat open SDK's WXAPIFactory: WeChat cannot be had here. The API it makes
 * registers and takes every request but pays nothing; the last request taken is kept for tests
 * (lastSentRequest). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static volatile BaseReq lastSent;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastSent = req;
                return true;
            }
        };
    }

    /** For tests: the last request any API from this factory took, or null if none yet. */
    public static BaseReq lastSentRequest() {
        return lastSent;
    }
}
