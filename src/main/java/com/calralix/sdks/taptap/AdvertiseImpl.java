/*
 * Wraps the TapTap ad SDK behind the Advertise interface so the game can preload, check and show
 * one rewarded video. preloadAds runs once: it reads the media and ad unit settings from JSON,
 * starts the OAID lookup through OAIDHelper and then, on the UI thread, initializes TapAdSdk and
 * starts the first load. Load results arrive in the listener set up in requestRewardVideo, which
 * sets adsReady, errorCode and rewardVideoAd and retries failures. checkAdsReady reports those
 * fields. showRewardAds attaches an interaction listener whose close or error starts the next
 * load. preloadAds must run first, because checkAdsReady, showRewardAds and loadAd all depend on
 * activity.
 */
package com.calralix.sdks.taptap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calralix.game.sdkcommon.Advertise;
import com.calralix.game.sdkcommon.AdvertiseListener;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.Callback;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.UserAction;
import com.tapsdk.tapad.exceptions.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter from Advertise to the TapTap reward-video SDK. It holds at most one reward ad at a time.
 * needsLoad marks that a new ad is wanted, canLoad blocks requests while a cached ad is waiting,
 * and each show result goes through showCallback at most once.
 */
public class AdvertiseImpl implements Advertise {
    private DisplayMetrics displayMetrics;
    private Activity activity;

    private String adnTag = "taptap adn";
    private String mediaId = "YOUR_MEDIA_ID";
    private String mediaName = "正中靶心";
    /**
     * Set only from the userId key in preloadAds and passed into every AdRequest.
     */
    private String userId;
    /**
     * Written by the OAIDHelper callback and read by getDevOaid each time the SDK asks, so it
     * stays null until that callback has run.
     */
    private String oaid;
    private String mediaKey = "YOUR_MEDIA_KEY";
    private String adUnitId = "YOUR_AD_UNIT_ID";

    /**
     * Set by showRewardAds; a failed load reports to this field before loadCallback, so a show
     * that is waiting on a failed reload still gets false.
     */
    private AdvertiseListener showCallback = null;
    /**
     * Listener from preloadAds; it hears true for every cached ad, and hears false for a failed
     * load only while no show is pending.
     */
    private AdvertiseListener loadCallback = null;
    /**
     * Becomes true only in onRewardVideoCached; each loadAd that passes its gate clears it, and
     * onRewardVideoAdLoad alone never sets it.
     */
    private boolean adsReady = false;
    private boolean needsLoad = true;

    private boolean loadFailed;
    /**
     * Holds the code from the latest onError; a later successful load leaves it unchanged, so
     * checkAdsReady can pair true with an older code.
     */
    private int errorCode = 0;
    /**
     * Counts consecutive failed loads; either success callback resets it to zero.
     */
    private int retryCount = 0;
    private boolean canLoad = true;

    // 广告相关
    private TapRewardVideoAd rewardVideoAd = null;
    /**
     * Created on the first request and reused for every later one.
     */
    private TapAdNative adNative = null;

    @Override
    public void init(Context context) {
        Log.d(adnTag, "taptap adn init ....");
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public boolean onApplicationCreate(Application application) {
        return false;
    }

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    @Nullable
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public int getNameResId() {
        return R.string.taptap_ads_name;
    }

    @Override
    public void showRewardAds(String adsId, AdvertiseListener callback) {
        Log.e(adnTag, "showRewardAds!");
        // The callback is stored before the null check so that the early exit and the listener
        // below both report through the same field and clear it after reporting.
        showCallback = callback;
        // No ad object is held, either because none has loaded yet or because a failed load
        // cleared it, so the show reports false at once.
        if (rewardVideoAd == null) {
            if (showCallback != null) {
                showCallback.onRewardResult(false);
                showCallback = null;
            }
            return;
        }
        // A fresh listener is attached on each show, so results always go to the callback from the
        // latest showRewardAds call.
        rewardVideoAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Showing uses up the cached ad, so new requests are allowed again; canLoad was
                // cleared when the ad was cached.
                canLoad = true;
                Log.d(adnTag, "onRewardedAdShow");
            }

            @Override
            public void onAdClose() {
                Log.d(adnTag, "onRewardedAdClosed");
                // The closed ad is not shown again, so a reload is flagged and started at once,
                // and the next checkAdsReady finds a request already in flight.
                needsLoad = true;
                loadAd();
                // A callback is still set here only if neither onRewardVerify nor onSkippedVideo
                // reported, so a close without a verify counts as no reward.
                if (showCallback != null) {
                    showCallback.onRewardResult(false);
                    showCallback = null;
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d(adnTag, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                needsLoad = true;
                // The failed ad may never have fired onAdShow.
                canLoad = true;
                loadAd();
                if (showCallback != null) {
                    showCallback.onRewardResult(false);
                    showCallback = null;
                }
                Log.d(adnTag, "onVideoError");
            }

            @Override
            public void onRewardVerify(boolean isCompleted, int rewardAmount, String rewardName, int showAdErrorCode, String showAdError) {
                Log.d(adnTag, "onRewardVerify: " + isCompleted + ", rewardName: " + rewardName + ", rewardAmount: " + rewardAmount);
                // Passes the SDK's isCompleted straight through; clearing the field stops a later
                // onAdClose from also reporting false.
                if (showCallback != null) {
                    showCallback.onRewardResult(isCompleted);
                    showCallback = null;
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d(adnTag, "onSkippedVideo");
                // A skip reports no reward right away; any later onAdClose then finds showCallback
                // null and only reloads.
                if (showCallback != null) {
                    showCallback.onRewardResult(false);
                    showCallback = null;
                }
            }
        });
        // rewardVideoAd is not cleared here. It keeps this ad until a load callback or a failure
        // replaces it, so a second showRewardAds before then calls showRewardVideoAd on the same
        // object.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void hideAds(String adsId) {
    }

    //广告是否可以播放了
    @Override
    public void checkAdsReady(String adsId, final AdvertiseListener callback) {
        Log.d(adnTag, "isAdsReady: " + adsReady);
        // loadAd clears adsReady whenever it passes its gate, so when a reload starts here this
        // call reports false even if an older ad was cached.
        if (needsLoad) {
            loadAd();
            Log.d(adnTag, "needReload! ");
        }
        // activity is set only by preloadAds, so that must run before this and before showRewardAds.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs the runnable at once on the UI thread and posts it from any
                // other thread, so adsReady and errorCode are read when the runnable executes.
                callback.onReadyResult(adsReady, errorCode);
            }
        });
    }

    @Override
    public void preloadAds(Activity act, JSONObject args, AdvertiseListener listener) {
        // Only the first call has any effect. activity is set before the arguments are parsed, so
        // later calls return here even if the first call stopped on bad arguments.
        if (activity != null) {
            return;
        }
        activity = act;
        loadCallback = listener;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        try {
            // getString throws JSONException when a key is missing, and that skips SDK init;
            // appScretKey is the only optional key.
            mediaId = args.getString("appId");
            userId = args.getString("userId");
            mediaName = args.getString("appName");
            adUnitId = args.getString("adUnitId");
            // 非必传
            if (args.has("appScretKey")) {
                mediaKey = args.getString("appScretKey");
            }
            Log.d(adnTag, "preloadAds ===>appId>" + mediaId + " appName>" + mediaName + " userId: " + userId);
            Log.d(adnTag, "adUnitId: " + adUnitId);
            // An empty required value also returns here; the SDK is not initialized, nothing loads
            // and no listener is told.
            if (mediaId == null || mediaId.isEmpty()) {
                return;
            }
            if (mediaName == null || mediaName.isEmpty()) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                return;
            }
            Log.d(adnTag, "TapTapAdSdkInit");
            // The permission request comes before the OAID lookup and SDK init. A RuntimeException
            // from OAIDHelper.Init is not caught by the JSONException handler below and propagates
            // out of preloadAds.
            TapAdManager.get().requestPermissionIfNecessary(activity);
            // 初始化OAID和SDK
            initOaidAndSdk(activity);
        } catch (JSONException e) {
            Log.e(adnTag, e.getLocalizedMessage(), e);
        }
    }

    private void initTapAdSdk(Context context) {
        // Integer.parseInt makes a non-numeric appId throw NumberFormatException on the UI thread.
        // The controller returns true for every permission check, reports a fixed 0, 0, 0 location
        // and supplies a fixed CustomUser profile.
        TapAdConfig config = new TapAdConfig.Builder()
                .withMediaId(Integer.parseInt(mediaId))  // tapSdk要求传入int类型的mediaId
                .withMediaName(mediaName)
                .withMediaKey(mediaKey)
                .withMediaVersion("1")
                .enableDebug(true)
                .withGameChannel("taptap")
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        return new TapAdLocation(0.0, 0.0, 0.0);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean alist() {
                        return true;
                    }

                    @Override
                    public String getDevOaid() {
                        // Returns the field as it is at the moment of the call, so the result is
                        // null if the OAID arrives after the SDK first asks.
                        Log.d(adnTag, "OAIDHelper->getDevOaid: "+oaid);
                        return oaid;
                    }

                    @Override
                    public CustomUser provideCustomUser() {
                        return new CustomUser.Builder()
                                .withRealSex(0)
                                .withRealAge(18)
                                .withAvatarLevel(10)
                                .withNewUserStatus(0)
                                .withPayedUserStatus(1)
                                .withBeginMissionFinished(1)
                                .withAvatarSex(0)
                                .withAvatarPayedToolCnt(1)
                                .build();
                    }
                })
                .build();
        TapAdSdk.init(activity, config);
    }

    private void initOaidAndSdk(final Context context) {
        // OAIDHelper may deliver the OAID during this call or later, and SDK init below does not
        // wait for it; getDevOaid picks up the value once it is set.
        OAIDHelper.Init(context, new OAIDHelper.OaidListener() {
            @Override
            public void onOaidReceived(String oaid) {
                Log.d(adnTag, "OAIDHelper->oaid: " + oaid);
                AdvertiseImpl.this.oaid = oaid;
            }
        });
        // Runs SDK init, onInitDone and the first loadAd in that order on the UI thread; needsLoad
        // starts as true, so this loadAd sends a request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTapAdSdk(context);
                onInitDone();
                loadAd();
            }
        });
    }

    /**
     * Hook that runs between SDK init and the first load; it is empty here, and since it is public
     * a subclass can override it.
     */
    public void onInitDone() {
    }

    public void loadAd() {
        Log.d(adnTag, "taptap adn loadAd");
        // Example: after an ad is cached (canLoad false) and then closed (needsLoad true), loadAd
        // goes ahead only because onAdShow set canLoad back to true before the close.
        if (needsLoad && activity != null && canLoad) {
            // Clearing adsReady before the request makes checkAdsReady report false while loading.
            adsReady = false;
            needsLoad = false;
            doLoadAd();
        }
    }

    private void doLoadAd() {
        Log.d(adnTag, "taptap adn doLoadAd------>");
        requestRewardVideo();
    }

    /**
     * 请求激励视频
     */
    private void requestRewardVideo() {
        if (adNative == null) {
            adNative = TapAdManager.get().createAdNative(activity);
        }

        // parseInt turns adUnitId into the numeric space id, so a non-numeric value throws here.
        // The reward name and the amount of 1 are the same for every request.
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(Integer.parseInt(adUnitId))  //广告位
                .withRewordName("靶心激励视频")
                .withRewordAmount(1)
                .withExtra1("td_888")
                .withUserId(userId)
                .build();
        adNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load reports false to a pending show if there is one, otherwise to
                // loadCallback. needsLoad stays true, so checkAdsReady or a closed ad can still
                // start a load after the retries run out.
                loadFailed = true;
                errorCode = code;
                needsLoad = true;
                rewardVideoAd = null;
                // Example: the first failure sets retryCount to 1 and retries, and failures 2
                // through 5 retry as well. The sixth consecutive failure (count 6) stops, so one
                // call can send six requests. Only a success resets the count, so until one
                // arrives, later failures do not retry on their own.
                retryCount++;
                if (retryCount <= 5) {
                    loadAd();
                }
                // onError can fire once per retry, so loadCallback may receive false several times
                // in a row.
                if (showCallback != null) {
                    showCallback.onRewardResult(false);
                    showCallback = null;
                } else if (loadCallback != null) {
                    loadCallback.onLoadResult(false);
                }
                Log.d(adnTag, "onRewardedAdShowFail, errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
                // At this point the ad is loaded but not cached. rewardVideoAd can already be
                // shown, while adsReady stays false until onRewardVideoCached.
                canLoad = true;
                rewardVideoAd = tapRewardVideoAd;
                retryCount = 0;
                Log.d(adnTag, "onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                adsReady = true;
                // Setting canLoad to false stops loadAd from replacing this cached ad until it has
                // been shown or a video error occurs.
                canLoad = false;
                rewardVideoAd = tapRewardVideoAd;
                retryCount = 0;
                if (loadCallback != null) {
                    // Fires for every cached ad, including the reloads started after each close.
                    loadCallback.onLoadResult(true);
                }
                Log.d(adnTag, "onRewardVideoCached....缓存成功");
            }
        });
    }

    public void uploadUserActions() {
        // Builds three sample actions with types 0, 1 and 2, amounts 0, 1000 and 2000, and win
        // status 0, 1 and 0 (i % 2), each stamped with the current time.
        UserAction[] actions = new UserAction[3];
        for (int i = 0; i < 3; i++) {
            UserAction userAction = new UserAction.Builder()
                    .withActionType(i)
                    .withActionTime(System.currentTimeMillis())
                    .withAmount(i * 1000)
                    .withWinStatus(i % 2)
                    .build();
            actions[i] = userAction;
        }
        // Both callbacks are empty, so the upload result reaches no caller.
        TapAdManager.get().uploadUserAction(actions, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(AdException e) {

            }
        });
    }
}
