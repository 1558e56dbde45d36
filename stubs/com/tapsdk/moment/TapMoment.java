/* Stand-in for the TapTap SDK (not served by any registry): the community (moment) window. */
package com.tapsdk.moment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Opens no community window and reaches no server in this stub: each call just posts a result code
 * to the callback on the main thread.
 */
public final class TapMoment {
    private static final String TAG = "TapMoment";

    public static final int ORIENTATION_PORTRAIT = 1;

    public static final int CALLBACK_CODE_OPENED = 1;
    public static final int CALLBACK_CODE_CLOSED = 2;
    public static final int CALLBACK_CODE_NOTICE = 3;
    public static final int CALLBACK_CODE_PUBLISH_SUCCESS = 4;
    public static final int CALLBACK_CODE_PUBLISH_FAIL = 5;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    private static TapMomentCallback callback;
    private static boolean open;

    private TapMoment() {
    }

    public static void setCallback(TapMomentCallback cb) {
        callback = cb;
    }

    public static void open(int orientation) {
        open = true;
        report(CALLBACK_CODE_OPENED, "opened, orientation " + orientation);
    }

    public static void close() {
        if (!open) {
            return;
        }
        open = false;
        report(CALLBACK_CODE_CLOSED, "closed");
    }

    public static void fetchNotification() {
        // No server here, so there are never new notices.
        report(CALLBACK_CODE_NOTICE, "0");
    }

    public static void publish(int orientation, String[] imagePaths, String content) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                if (path == null || path.isEmpty() || !new File(path).isFile()) {
                    report(CALLBACK_CODE_PUBLISH_FAIL, "image not found: " + path);
                    return;
                }
            }
        }
        // Nothing is uploaded; success needs only that each image path is an existing file.
        report(CALLBACK_CODE_PUBLISH_SUCCESS, "published");
    }

    private static void report(final int code, final String msg) {
        final TapMomentCallback cb = callback;
        if (cb == null) {
            Log.i(TAG, "no callback set: " + code + " " + msg);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onCallback(code, msg);
            }
        });
    }
}
