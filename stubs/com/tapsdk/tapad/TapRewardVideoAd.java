/* Stand-in for the TapTap ads SDK (not served by any registry): a loaded reward video. */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No video plays in this stub: the first show on an open activity posts show, complete, a reward
 * verified as complete with the request's amount and name, then close; a repeat show or a
 * finishing activity gets onVideoError.
 */
public class TapRewardVideoAd {
    private static final String TAG = "TapRewardVideoAd";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isCompleted, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private boolean played;

    TapRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            Log.w(TAG, "no interaction listener set");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (played || activity.isFinishing()) {
            // An ad plays only once, and only on a screen that is still open.
            Log.e(TAG, played ? "this ad was already shown" : "activity is finishing");
            if (l != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onVideoError();
                    }
                });
            }
            return;
        }
        played = true;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onRewardVerify(true, rewardAmount, rewardName, 0, "");
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
            }
        });
    }
}
