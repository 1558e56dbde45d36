/* Stand-in for the GroMore ads SDK (not served by any registry): one reward ad that loads, caches and plays once. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private static final String TAG = "GMRewardAd";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_AD_UNIT = 2;
    private static final int ERROR_NOT_READY = 3;
    private static final int ERROR_ACTIVITY_FINISHING = 4;
    // The reward a finished play grants.
    private static final String REWARD_NAME = "reward";
    private static final float REWARD_AMOUNT = 1f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private volatile boolean ready;
    private GMRewardedAdListener rewardListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        Log.d(TAG, "loadAd: unit " + adUnitId + ", user " + slot.getUserID() + ", orientation " + slot.getOrientation());
        if (!GMMediationAdSdk.isInitialized()) {
            postLoadFail(callback, ERROR_NOT_INITIALIZED, "sdk is not initialised");
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            postLoadFail(callback, ERROR_NO_AD_UNIT, "ad unit id is empty");
            return;
        }
        // Load and cache are reported on the next main-looper turns with nothing fetched, unlike
        // the real SDK, which downloads the ad first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        rewardListener = listener;
    }

    // A replay is the user's choice and is not simulated, so this listener is never called.
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = rewardListener;
        if (activity.isFinishing()) {
            // A closing screen cannot host the ad; it stays cached.
            if (listener != null) {
                listener.onRewardedAdShowFail(new AdError(ERROR_ACTIVITY_FINISHING, "activity is finishing"));
            }
            return;
        }
        if (!ready) {
            if (listener != null) {
                listener.onRewardedAdShowFail(new AdError(ERROR_NOT_READY, "ad is not ready"));
            }
            return;
        }
        ready = false;
        if (listener == null) {
            return;
        }
        // Show, completion, reward and close are posted back to back with no video playing, unlike
        // the real SDK, where they follow the user watching the ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(new RewardItem(true, REWARD_NAME, REWARD_AMOUNT));
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdClosed();
            }
        });
    }

    private void postLoadFail(final GMRewardedAdLoadCallback callback, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoLoadFail(new AdError(code, message));
            }
        });
    }
}
