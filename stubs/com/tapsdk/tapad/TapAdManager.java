/* Stand-in for the TapTap ads SDK (not served by any registry): entry point for ads and uploads. */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.tapad.exceptions.AdException;

public final class TapAdManager {
    private static final String TAG = "TapAdManager";
    private static final TapAdManager INSTANCE = new TapAdManager();

    private TapAdManager() {
    }

    public static TapAdManager get() {
        return INSTANCE;
    }

    public void requestPermissionIfNecessary(Activity activity) {
        // The app asks for its permissions itself here.
        Log.i(TAG, "permissions are requested by the app");
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNative();
    }

    public void uploadUserAction(final UserAction[] actions, final Callback callback) {
        // No server here: a non-empty upload is accepted as is.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (actions != null && actions.length > 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(new AdException("no user actions to upload"));
                }
            }
        });
    }
}
