/* Stand-in for the TapTap SDK (not served by any registry): game update check. */
package com.taptap.services.update;

import android.app.Activity;
import android.util.Log;

public final class TapUpdate {
    private static final String TAG = "TapUpdate";

    private TapUpdate() {
    }

    public static void updateGame(Activity act, TapUpdateCallback cb) {
        // No update server here, so there is never an update to offer.
        Log.i(TAG, "no update available");
    }
}
