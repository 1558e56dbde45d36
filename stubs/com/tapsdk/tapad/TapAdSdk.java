/* Stand-in for the TapTap ads SDK (not served by any registry): keeps the ads SDK config. */
package com.tapsdk.tapad;

import android.content.Context;
import android.util.Log;

/**
 * Init in this stub only checks and keeps the config; nothing else is set up.
 */
public final class TapAdSdk {
    private static final String TAG = "TapAdSdk";

    private static TapAdConfig config;

    private TapAdSdk() {
    }

    public static void init(Context context, TapAdConfig config) {
        if (config == null || config.mediaId <= 0) {
            Log.e(TAG, "init refused: media id must be > 0");
            return;
        }
        if (config.mediaName == null || config.mediaName.isEmpty()) {
            Log.e(TAG, "init refused: media name is empty");
            return;
        }
        TapAdSdk.config = config;
        Log.i(TAG, "initialised with media id " + config.mediaId);
    }

    static boolean isInitialized() {
        return config != null;
    }
}
