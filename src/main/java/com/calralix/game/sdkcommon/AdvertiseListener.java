/*
 * Each result method has an empty body, so a subclass overrides only the results it handles.
 */
package com.calralix.game.sdkcommon;

/**
 * 广告结果回调，只需覆盖关心的方法
 */
public class AdvertiseListener {
    public void onReadyResult(boolean isReady, int errorCode) {
    }

    public void onRewardResult(boolean isRewarded) {
    }

    public void onLoadResult(boolean isLoaded) {
    }
}
