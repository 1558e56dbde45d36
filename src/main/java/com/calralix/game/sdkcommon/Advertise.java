/*
 * Defines the contract of an ad SDK adapter. It covers application and activity lifecycle hooks,
 * the permissions and display name used when asking for them, and preload, show, readiness check
 * and hide calls that answer through AdvertiseListener.
 */
package com.calralix.game.sdkcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 广告接口定义类
 */
public interface Advertise {
    void init(Context context);

    boolean onApplicationCreate(Application application);

    void onCreate(Activity activity);

    void attachBaseContext(Context context);

    /**
     * Annotated nullable, so callers must check for null before requesting.
     */
    @Nullable
    String[] getPermissions();

    /**
     * 请求权限时显示的广告SDK名称（字符串资源id）
     */
    int getNameResId();

    void preloadAds(Activity activity, JSONObject args, AdvertiseListener listener);

    void showRewardAds(String extra, AdvertiseListener listener);

    void checkAdsReady(String extra, AdvertiseListener listener);

    void hideAds(String extra);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
