/*
 * Fake GDT ad child whose only state is the preloaded flag: preloadAds sets it, and showRewardAds
 * and checkAdsReady report it to the listener synchronously. The ready code passed with the flag
 * is always 0.
 */
package com.calralix.sdks.gdtads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calralix.game.sdkcommon.Advertise;
import com.calralix.game.sdkcommon.AdvertiseListener;

import org.json.JSONObject;

/** Test double for the GDT ads child that the Calralix ad adapter loads by name: ready once preloaded. */
public class AdvertiseImpl implements Advertise {
    private boolean preloaded;

    @Override public void init(Context context) { }
    @Override public boolean onApplicationCreate(Application application) { return false; }
    @Override public void onCreate(Activity activity) { }
    @Override public void attachBaseContext(Context context) { }
    @Override public String[] getPermissions() { return new String[]{"android.permission.INTERNET"}; }
    @Override public int getNameResId() { return -1; }
    /**
     * The activity and args are ignored; the call only marks the ad as preloaded.
     */
    @Override public void preloadAds(Activity activity, JSONObject args, AdvertiseListener listener) { preloaded = true; }
    /**
     * The flag is never cleared, so after one preload every show reports a reward, and before any
     * preload it reports false.
     */
    @Override public void showRewardAds(String extra, AdvertiseListener listener) { listener.onRewardResult(preloaded); }
    @Override public void checkAdsReady(String extra, AdvertiseListener listener) { listener.onReadyResult(preloaded, 0); }
    @Override public void hideAds(String extra) { }
    @Override public void onDestroy(Activity activity) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onPause(Activity activity) { }
}
