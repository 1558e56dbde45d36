/* Stand-in for the TapTap SDK (not served by any registry): keeps the SDK config and language. */
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

import com.tds.common.entities.TapConfig;

/**
 * Keeps the config only when it has a client id, and just logs the language; this stub sets up
 * nothing else.
 */
public final class TapBootstrap {
    private static final String TAG = "TapBootstrap";

    private static TapConfig config;
    private static int preferredLanguage;

    private TapBootstrap() {
    }

    public static void init(Activity act, TapConfig config) {
        if (config == null || config.clientId == null || config.clientId.isEmpty()) {
            Log.e(TAG, "init refused: client id is empty");
            return;
        }
        TapBootstrap.config = config;
        Log.i(TAG, "initialised with client id " + config.clientId);
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void setPreferredLanguage(int lang) {
        preferredLanguage = lang;
        Log.i(TAG, "preferred language: " + preferredLanguage);
    }
}
