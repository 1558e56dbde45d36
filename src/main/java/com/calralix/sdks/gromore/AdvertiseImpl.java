/*
 * Wraps a rewarded-video SDK behind the Advertise interface. preloadAds acts once: it stores the
 * activity and config, initializes the SDK and listeners, and starts the first load. loadAd then
 * starts further loads after a show ends or a load fails, subject to the flags. checkAdsReady
 * answers from rewardCached, and showRewardAds plays a cached ad and answers its listener through
 * the SDK callbacks. All state lives in fields shared between these calls and those callbacks.
 */
package com.calralix.sdks.gromore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.calralix.game.sdkcommon.Advertise;
import com.calralix.game.sdkcommon.AdvertiseListener;
import com.calralix.sdks.gromore.config.GromoreSdkInit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded-video adapter. needLoad and loadAllowed together gate loading: caching clears
 * loadAllowed and showing, or failing to show, sets it again, so no reload replaces an unshown cached ad.
 */
public class AdvertiseImpl implements Advertise {
  private String logTag = "gromore";
  private RewardVideoAd rewardVideoAd;
  /**
   * Default only; preloadAds replaces it with the config value.
   */
  private String appId = "5400039";
  private String appName = "";
  private String adUnitId;
  private String userId;
  private AdvertiseListener showCallback = null;
  /**
   * Kept for the adapter's lifetime and never cleared, so each later cache, or each load failure
   * with no pending show, calls it again.
   */
  private AdvertiseListener preloadCallback = null;
  private boolean rewardCached = false;
  private boolean needLoad = true;
  private boolean loadFailed;
  private Activity activity;
  private GMRewardedAdListener rewardListener;
  private GMRewardedAdListener playAgainListener;
  private int errorCode = 0;
  private boolean initialized = false;
  private boolean loadAllowed = true;
  /**
   * Counts consecutive load failures and is reset by any successful load or cache. With
   * maxRetryCount at 3, failures 1 to 3 each start a retry and the fourth does not.
   */
  private int failCount = 0;
  private final int maxRetryCount = 3;
  private DisplayMetrics displayMetrics;

  private void createRewardVideoAd(){
    // Each load builds a new RewardVideoAd and replaces the field, so a cached ad survives only
    // because loadAllowed blocks new loads until it is shown.
    rewardVideoAd = new RewardVideoAd(activity,adUnitId,userId,1,new GMRewardedAdLoadCallback() {

      @Override
      public void onRewardVideoAdLoad() {
        failCount = 0;
        Log.e(logTag,"load RewardVideo ad success !");
      }

      @Override
      public void onRewardVideoCached() {
        rewardCached = true;
        loadAllowed = false;
        failCount = 0;
        if(preloadCallback != null){
            preloadCallback.onLoadResult(true);
          }
        Log.d(logTag,"onRewardVideoCached....\u7f13\u5b58\u6210\u529f");
      }

      // Retries the load a limited number of times before reporting the failure
      @Override
      public void onRewardVideoLoadFail(AdError adError) {
        loadFailed = true;
        errorCode = adError.code;
        needLoad = true;
        failCount++;
        if(failCount <= maxRetryCount){
          // The retry runs before the listener is told of the failure. loadAd goes ahead because
          // needLoad was just set, provided loadAllowed is still true.
          loadAd();
        }
        // A pending show receives the failure; otherwise the preload listener does.
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }
        else if(preloadCallback != null){
            preloadCallback.onLoadResult(false);
          }

        Log.e(logTag,"load RewardVideo ad error : "+adError.code + ", " + adError.message);
      }
    });
  }

  private void initSdk(Context context){
    // Initializes with the stored activity; the context parameter is not used.
    GromoreSdkInit.init(activity, appId, appName);
  }

  private void doLoadAd() {
    Log.d(logTag,"gromore doLoadAd"+"------>");
    createRewardVideoAd();
  }

  public void createListeners() {
    // Listener for the first play. The show callback is answered by onRewardVerify, onVideoError,
    // onSkippedVideo or onRewardedAdShowFail, each clearing it so it fires once.
    rewardListener = new GMRewardedAdListener() {
      @Override
      public void onRewardedAdShow() {
        loadAllowed = true;
        Log.d(logTag,"onRewardedAdShow");
      }

      @Override
      public void onRewardClick() {
        Log.d(logTag,"onRewardClick");
      }

      @Override
      public void onRewardVerify(RewardItem rewardItem) {
        Log.d(logTag,"onRewardVerify: " + rewardItem.rewardVerify()+", rewardName: " + rewardItem.getRewardName()+", rewardAmount: "+rewardItem.getAmount());
        if(showCallback != null){
          // The show result is whether the SDK verified the reward, not merely whether the video
          // ended.
          showCallback.onRewardResult(rewardItem.rewardVerify());
          showCallback = null;
        }
      }

      @Override
      public void onVideoComplete() {
        Log.d(logTag,"onVideoComplete");
      }

      @Override
      public void onVideoError() {
        needLoad = true;
        // The failed ad may never have fired onRewardedAdShow.
        loadAllowed = true;
        loadAd();
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }

        Log.d(logTag,"onVideoError");
      }

      @Override
      public void onRewardedAdClosed() {
        Log.d(logTag,"onRewardedAdClosed");
        // loadAllowed was set again when the ad showed, so this reload normally goes ahead.
        needLoad = true;
        loadAd();
      }
      @Override
      public void onSkippedVideo() {
        Log.d(logTag,"onSkippedVideo");
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }
      }
      @Override
      public void onRewardedAdShowFail(AdError error) {
        needLoad = true;
        errorCode =error.code;
        loadAllowed = true;
        loadAd();
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }
        Log.d(logTag,"onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
      }
    };

    // Listener for a replay of the same ad. Its reward verification is only logged, and its show
    // failure neither answers the show listener nor sets loadAllowed.
    playAgainListener = new GMRewardedAdListener() {
      @Override
      public void onRewardedAdShow() {
        loadAllowed = true;
        Log.d(logTag,"onRewardedAdShow---play again");
      }

      @Override
      public void onRewardClick() {
        Log.d(logTag,"onRewardClick---play again");
      }

      @Override
      public void onRewardVerify(RewardItem rewardItem) {
        Log.d(logTag,"onRewardVerify---play again");
      }

      @Override
      public void onVideoComplete() {
        Log.d(logTag,"onVideoComplete---play again");
      }

      @Override
      public void onVideoError() {
        needLoad = true;
        loadAd();
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }
        Log.d(logTag,"onVideoError---play again");
      }

      @Override
      public void onRewardedAdClosed() {
        Log.d(logTag,"onRewardedAdClosed---play again");
        needLoad = true;
        loadAd();
      }
      @Override
      public void onSkippedVideo() {
        if(showCallback != null){
          showCallback.onRewardResult(false);
          showCallback = null;
        }

      }
      @Override
      public void onRewardedAdShowFail(AdError error) {
        needLoad = true;
        errorCode =error.code;
        loadAd();
        Log.d(logTag,"onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);
      }
    };
  }

  @Override
  public void init(Context context) {
    Log.d(logTag,"gromore init ....");
  }

  @Override
  public boolean onApplicationCreate(Application application)
  {
    // Returns false on the first call and true on every later call. It only tracks the flag and
    // does no setup.
    boolean r = initialized;
    if(!r){
      initialized = true;
    }
    return r;
  }

  @Override
  public void preloadAds(Activity activity, JSONObject jsonObject, AdvertiseListener callback) {
    // Only the first call takes effect. The activity is stored before the config is parsed, so if
    // a key is missing, nothing is set up and later calls still return here.
    if (this.activity != null)
      return;
    this.activity = activity;
    preloadCallback = callback;
    displayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    try {
      appId = jsonObject.getString("appId");
      userId = jsonObject.getString("userId");
      appName = jsonObject.getString("appName");
      adUnitId = jsonObject.getString("adUnitId");
      Log.d(logTag, "preloadAds ===>appId>"+appId+" appName>"+ appName+" adUnitId>"+ adUnitId);
      // userId must be present but may be empty. An empty appId, appName or adUnitId skips the
      // setup entirely.
      if(appId!=null&&!appId.isEmpty()&&appName!=null&&!appName.isEmpty()&&adUnitId!=null&&!adUnitId.isEmpty()){
        Log.d(logTag,"GromoreAdSdkInit");
        initSdk(this.activity);
        createListeners();
        loadAd();
      }
    } catch (JSONException e) {
      Log.e(logTag, e.getLocalizedMessage(), e);
    }

  }

  // Starts a new load only after preloadAds set the SDK up, when one is needed and the previous ad
  // has been shown or failed
  public void loadAd(){
    Log.d(logTag,"gromore loadAd");
    // rewardListener is non-null only after createListeners, so this also blocks loading until
    // preloadAds has accepted the config.
    if(!needLoad || activity == null || !loadAllowed || rewardListener == null)
      return;

    // Clearing rewardCached first makes checkAdsReady report not ready until the new ad is cached.
    rewardCached = false;
    needLoad = false;
    doLoadAd();
  }

  @Override
  public void attachBaseContext(Context context) {
  }

  @Nullable
  @Override
  public String[] getPermissions() {
    return new String[]{
        "android.permission.INTERNET",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.ACCESS_WIFI_STATE"
    };
  }

  @Override
  public int getNameResId() {
    return R.string.ads_name;
  }

  @Override
  public void showRewardAds(String extra, final AdvertiseListener listener) {
    Log.e(logTag,"showRewardAds!");
    showCallback = listener;
    // Answers false at once when no cached ad is ready. The listener is stored first, so the same
    // clearing path applies.
    if(rewardVideoAd == null || !rewardVideoAd.isReady() || !rewardCached){
      if(showCallback != null){
        showCallback.onRewardResult(false);
        showCallback = null;
      }
      return;
    }
    // The result arrives later through the callbacks of rewardListener, by way of showCallback.
    rewardVideoAd.show(activity,rewardListener,playAgainListener);
  }

  @Override
  public void checkAdsReady(String extra, final AdvertiseListener listener) {
    Log.d(logTag,"isAdsReady: "+rewardCached);
    // A load started here does not finish before the answer, so the reply reflects the state at
    // call time.
    if(needLoad){
      loadAd();
      Log.d(logTag,"needReload! ");
    }
    // Requires preloadAds to have stored an activity; the answer is delivered on the UI thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listener.onReadyResult(rewardCached,errorCode);
      }
    });
  }

  @Override
  public void hideAds(String extra) {

  }

  @Override
  public void onCreate(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {

  }

  @Override
  public void onPause(Activity activity) {

  }
}
