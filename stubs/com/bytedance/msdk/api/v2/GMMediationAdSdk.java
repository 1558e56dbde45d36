/* Stand-in for the GroMore ads SDK (not served by any registry): keeps the config the SDK was started with. */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public final class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";

    private static volatile GMAdConfig config;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig adConfig) {
        if (adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
            Log.e(TAG, "initialize refused: app id is empty");
            return;
        }
        config = adConfig;
        Log.i(TAG, "initialised with app id " + adConfig.getAppId() + ", app name " + adConfig.getAppName());
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
