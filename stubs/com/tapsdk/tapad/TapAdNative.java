/* Stand-in for the TapTap ads SDK (not served by any registry): loads reward-video ads. */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No ad is fetched in this stub: once the SDK is initialised and the space id is positive, an ad
 * is built from the request's reward and load then cached are posted.
 */
public class TapAdNative {
    private static final String TAG = "TapAdNative";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_BAD_SPACE_ID = 2;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    TapAdNative() {
    }

    public void loadRewardVideoAd(AdRequest request, final RewardVideoAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!TapAdSdk.isInitialized()) {
            postError(handler, listener, ERROR_NOT_INITIALIZED, "TapAdSdk is not initialised");
            return;
        }
        if (request == null || request.spaceId <= 0) {
            postError(handler, listener, ERROR_BAD_SPACE_ID, "space id must be > 0");
            return;
        }
        final TapRewardVideoAd ad = new TapRewardVideoAd(request.rewardName, request.rewardAmount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoCached(ad);
            }
        });
    }

    private static void postError(Handler handler, final RewardVideoAdListener listener,
            final int code, final String message) {
        Log.e(TAG, "load failed: " + message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}
