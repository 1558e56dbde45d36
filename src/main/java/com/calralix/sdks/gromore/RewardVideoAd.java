/*
 * Wraps one GroMore GMRewardAd. The constructor builds a slot from the user id and orientation and
 * starts loading at once, reporting through the given load callback. isReady asks the underlying
 * ad, and show attaches the reward and play-again listeners before showing.
 */
package com.calralix.sdks.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/** One GroMore reward ad: starts loading when made, then shows with the given listeners. */
public class RewardVideoAd {
  private final GMRewardAd rewardAd;

  public RewardVideoAd(Activity activity, String adUnitId, String userId, int orientation,
      GMRewardedAdLoadCallback callback) {
    rewardAd = new GMRewardAd(activity, adUnitId);
    GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo.Builder()
        .setUserID(userId)
        .setOrientation(orientation)
        .build();
    rewardAd.loadAd(slot, callback);
  }

  public boolean isReady() {
    return rewardAd.isReady();
  }

  public void show(Activity activity, GMRewardedAdListener listener,
      GMRewardedAdListener playAgainListener) {
    // Listeners are set before showRewardAd so events raised during the show reach them.
    rewardAd.setRewardAdListener(listener);
    rewardAd.setRewardPlayAgainListener(playAgainListener);
    rewardAd.showRewardAd(activity);
  }
}
