/*
 * Holds one shared pair of implementations: a channel SDK typed GameSdkApi and an optional
 * Advertise, each chosen by class name from the application's meta-data and created by reflection
 * on first use. Lifecycle, login, payment, share and reporting calls from the game pass through to
 * whichever implementation is loaded; most do nothing when it is absent, and a few answer their
 * listener with a failure value instead. Several entry points load lazily, so whichever runs first
 * creates the instances. setSavedInstanceState must come before the first SDK load for its bundle
 * to reach the implementation, and initSdk stores the listener that requestPermissions and
 * showPrivacyDialog later pass on.
 */
package com.calralix.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.WindowManager;

import com.calralix.game.permission.PermissionCallback;
import com.calralix.game.permission.PermissionHelper;
import com.calralix.game.sdkcommon.AdvertiseListener;
import com.calralix.game.sdkcommon.Advertise;
import com.calralix.game.sdkcommon.BindListener;
import com.calralix.game.sdkcommon.BoxListener;
import com.calralix.game.sdkcommon.ExtraHelper;
import com.calralix.game.sdkcommon.GameSdkApi;
import com.calralix.game.sdkcommon.GameSdkBase;
import com.calralix.game.sdkcommon.InitCallback;
import com.calralix.game.sdkcommon.InitListener;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.LoginListener;
import com.calralix.game.sdkcommon.PayCheckListener;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.ProductDetailListener;
import com.calralix.game.sdkcommon.ProductListListener;
import com.calralix.game.sdkcommon.PurchaseListener;
import com.calralix.game.sdkcommon.RealNameListener;
import com.calralix.game.sdkcommon.ShareListener;
import com.calralix.game.sdkcommon.SwitchListener;
import com.calralix.game.sdkcommon.ToolbarListener;
import com.calralix.game.sdkcommon.ExitListener;
import com.calralix.game.sdkcommon.UserAuthListener;
import com.calralix.game.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves ExtraHelper through onAppCreate, and loadSdkImpl also publishes this instance as
 * GameSdkBase.helper.
 */
public class SDKProxy implements ExtraHelper {
    private static SDKProxy instance;
    /**
     * Package-private so PreloadTask and PreloadCallback can reach it; it stays null when no
     * advertise class matches the configured type or creation fails.
     */
    Advertise advertiseSdk = null;
    /**
     * Turns false only when the chosen SDK class cannot be created and DefaultGameSdk replaces it.
     */
    private boolean enabled = true;
    /**
     * Package-private log tag, also used by the preload classes.
     */
    String TAG = "SDKProxy";
    /**
     * Kept from the first initSdk call that finds it null; passed to the implementation's logout
     * after the permission step and to login in showPrivacyDialog.
     */
    private LogoutListener initListener = null;
    /**
     * Given to the implementation's onRestoreState when loadSdkImpl runs; a value set after that
     * load is not passed on.
     */
    private Bundle savedState = null;
    /**
     * Null until loadSdkImpl runs, and still null afterwards if the package info lookup fails.
     */
    private GameSdkApi sdkImpl = null;

    /**
     * Resolves an Advertise class name from meta-data, creates it by reflection and attaches the
     * context. Callers invoke it only while advertiseSdk is null, and an unmatched type never
     * assigns the field, so it stays null. Example: sdkType naming a listed type with adsType
     * "default" keeps sdkType; adsType naming a different listed type replaces it and picks that
     * class instead.
     */
    private void loadAdvertiseImpl(final Context context) {
        try {
            // GET_META_DATA is required; without it metaData is null and both lookups below find nothing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Each key is read only when the metaData bundle exists; without it both stay null,
            // which selects no implementation.
            String sdkType = info.metaData != null ? info.metaData.getString("sdkType") : null;
            String adsType = info.metaData != null ? info.metaData.getString("adsType") : null;
            // A non-default adsType selects the advertise implementation instead of sdkType
            if (adsType != null && !adsType.equals("default")) {
                sdkType = adsType;
            }
            String advertiseImplName;
            // Matching is exact and case-sensitive; unlike loadSdkImpl there is no default class,
            // so an unknown name leaves advertising off.
            if (sdkType != null && sdkType.equals("XfMultilan")) {
                advertiseImplName = "com.calralix.sdks.upltv.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("MoreFun")) {
                advertiseImplName = "com.calralix.sdks.morefun.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("XianFeng")) {
                advertiseImplName = "com.calralix.sdks.buads.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("Calralix")) {
                advertiseImplName = "com.calralix.sdks.calralix.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("Ohayoo")) {
                advertiseImplName = "com.calralix.sdks.ohayoo.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("CalralixAbroad")) {
                advertiseImplName = "com.calralix.sdks.adtiming.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("ad4399")) {
                advertiseImplName = "com.calralix.sdks.ad4399.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("GroMore")) {
                advertiseImplName = "com.calralix.sdks.gromore.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("Taptap")) {
                advertiseImplName = "com.calralix.sdks.taptap.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("AppLovin")) {
                advertiseImplName = "com.calralix.sdks.applovin.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("DouYing")) {
                advertiseImplName = "com.calralix.sdks.douying.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("DMDouYing")) {
                advertiseImplName = "com.calralix.sdks.dmdy.AdvertiseImpl";
            } else if (sdkType != null && sdkType.equals("Tobid")) {
                advertiseImplName = "com.calralix.sdks.tobid.AdvertiseImpl";
            } else {
                advertiseImplName = null;
            }
            // Logs the effective type after any adsType override, not the raw sdkType value.
            Logger.debug(this.TAG, "genAdvertiseImpl------>adsType:" + sdkType + ", clsName:" + advertiseImplName);
            if (advertiseImplName != null) {
                Logger.info(this.TAG, String.format("advertise implementation is %s", advertiseImplName));
                try {
                    // The named class must have a public no-argument constructor and implement
                    // Advertise. Otherwise the exception is caught below.
                    advertiseSdk = (Advertise) Class.forName(advertiseImplName).newInstance();
                } catch (Exception e) {
                    // A failed creation leaves no advertise implementation, so callers fall back,
                    // for example loadAd reports false to its listener.
                    Logger.exception(this.TAG, e);
                    advertiseSdk = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.exception(this.TAG, e);
            // A missing package entry ends the same way as an unmatched type.
            advertiseSdk = null;
        } finally {
            // Runs on every exit path, so an instance that was created gets attachBaseContext
            // before this method returns; when creation failed the field is null and the call is
            // skipped.
            if (advertiseSdk != null) {
                advertiseSdk.attachBaseContext(context);
            }
        }
    }

    /**
     * Chooses the channel SDK class from the sdkType meta-data. DefaultGameSdk is used when the
     * key is absent or the name matches no entry. The result is published to GameSdkBase so other
     * code reaches the same instance.
     */
    private void loadSdkImpl(Context context) {
        // Unlike the advertise lookup, adsType plays no part in choosing the SDK class.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String sdkType = info.metaData != null ? info.metaData.getString("sdkType") : null;
            // The default is set before matching, so absent meta-data or an unknown name still
            // loads DefaultGameSdk by reflection, with enabled left true.
            String clsName = "com.calralix.game.sdk.DefaultGameSdk";
            if (sdkType != null && sdkType.equals("XianFeng")) {
                clsName = "com.calralix.sdks.xianfeng.SDKImpl";
            } else if (sdkType != null && sdkType.equals("MoreFun")) {
                clsName = "com.calralix.sdks.morefun.SDKImpl";
            } else if (sdkType != null && sdkType.equals("XfTencent")) {
                clsName = "com.calralix.sdks.xftencent.SDKImpl";
            } else if (sdkType != null && sdkType.equals("XfTencentTcg")) {
                clsName = "com.calralix.sdks.xftencenttcg.SDKImpl";
            } else if (sdkType != null && sdkType.equals("YSDK")) {
                clsName = "com.calralix.sdks.ysdk.SDKImpl";
            } else if (sdkType != null && sdkType.equals("XfMultilan")) {
                clsName = "com.calralix.sdks.xfmultilan.SDKImpl";
            } else if (sdkType != null && sdkType.equals("Calralix")) {
                clsName = "com.calralix.sdks.calralix.SDKImpl";
            } else if (sdkType != null && sdkType.equals("Ohayoo")) {
                clsName = "com.calralix.sdks.ohayoo.SDKImpl";
            } else if (sdkType != null && sdkType.equals("CalralixAbroad")) {
                clsName = "com.calralix.sdks.openewabroad.SDKImpl";
            } else if (sdkType != null && sdkType.equals("QianGuo")) {
                clsName = "com.calralix.sdks.qianguo.SDKImpl";
            } else if (sdkType != null && sdkType.equals("DaMeng")) {
                clsName = "com.calralix.sdks.dameng.SDKImpl";
            } else if (sdkType != null && sdkType.equals("DMOversea")) {
                clsName = "com.calralix.sdks.dmoversea.SDKImpl";
            } else if (sdkType != null && sdkType.equals("DouYing")) {
                clsName = "com.calralix.sdks.douying.XFSDKImpl";
            } else if (sdkType != null && sdkType.equals("TFZ")) {
                clsName = "com.calralix.sdks.tfz.SDKImpl";
            } else if (sdkType != null && sdkType.equals("DMDY")) {
                clsName = "com.calralix.sdks.dmdy.SDKImpl";
            }
            try {
                Class<?> implClass = Class.forName(clsName);
                Logger.info(this.TAG, "sdk impl class = " + clsName);
                // A class that does not implement GameSdkApi throws ClassCastException here; a
                // missing class or no usable no-argument constructor fails too, and each lands in
                // the catch below.
                this.sdkImpl = (GameSdkApi) implClass.newInstance();
            } catch (Exception e) {
                // Fall back to the default implementation and mark the SDK as disabled
                Logger.exception(this.TAG, e);
                this.sdkImpl = new DefaultGameSdk();
                this.enabled = false;
            } finally {
                // The finally block runs on success and fallback alike, so the static GameSdkBase
                // fields, initBaseContext and the state restore all see whichever instance ended
                // up in sdkImpl.
                GameSdkBase.sdkImpl = this.sdkImpl;
                GameSdkBase.helper = this;
                this.sdkImpl.initBaseContext(context);
                // Reads savedState at this moment; a bundle set later through
                // setSavedInstanceState is not replayed.
                this.sdkImpl.onRestoreState(getSavedInstanceState());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this path sdkImpl stays null, enabled stays true and nothing is published to
            // GameSdkBase.
            Log.e(this.TAG, "sdk type meta not found");
        }
    }

    /**
     * Creates the shared instance on the first call, with no locking, and returns the same one
     * afterwards; every entry point below works on the fields of this one object.
     */
    public static SDKProxy getInstance() {
        if (instance == null) {
            instance = new SDKProxy();
        }
        return instance;
    }

    /**
     * Returns the advertise implementation's onApplicationCreate result, or false when no class
     * matched the configured type.
     */
    public boolean initAdvertise(Application application) {
        if (this.advertiseSdk == null) {
            loadAdvertiseImpl(application);
        }
        if (this.advertiseSdk != null) {
            return this.advertiseSdk.onApplicationCreate(application);
        }
        return false;
    }

    /**
     * Like most methods below, copies sdkImpl into a local and forwards only when it is set;
     * before loadSdkImpl has succeeded the call is dropped without notice.
     */
    public void reportPurchase(String productId, String orderId, String currency, int price, String eventName, String pricingSystem, int producttype, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.recordPurchase(productId, orderId, currency, price, eventName, pricingSystem, producttype, isSuccess);
        }
    }

    /**
     * Answers with the implementation's isLoggedIn result, or false when nothing is loaded.
     */
    public boolean isAvailable(Activity act) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.isLoggedIn(act);
        }
        return false;
    }

    public void reportOrder(String productId, String name, String orderId, int count, String pricing_system, String currency, int price, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.reportPayment(productId, name, orderId, count, pricing_system, currency, price, isSuccess);
        }
    }

    /**
     * Loads the SDK if needed, then posts the implementation's onBackPressed to the activity's
     * main looper; the runnable reads sdkImpl when it runs, not when it is posted.
     */
    public void startOnMainThread(final Activity activity) {
        if (this.sdkImpl == null) {
            loadSdkImpl(activity);
        }
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDKProxy.this.sdkImpl.onBackPressed(activity);
            }
        });
    }

    /**
     * Without an implementation the listener is still called, with a null result, so listeners
     * must accept null.
     */
    public void queryProducts(String skuList, ProductListListener listener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.getProductList(skuList, listener);
        } else {
            listener.onResult(null);
        }
    }

    public void performAction(String actionString, JSONObject parameter) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.sendAction(actionString, parameter);
        }
    }

    public void setChannelStatus(String channel, boolean status) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelEnabled(channel, status);
        }
    }

    /**
     * The null test happens at post time; when nothing is loaded no runnable is posted and
     * payListener is never called.
     */
    public void dispatchOnMainThread(final Activity activity, final Object obj, final PayListener payListener) {
        if (this.sdkImpl != null) {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SDKProxy.this.sdkImpl.getPayParams(activity, obj, payListener);
                }
            });
        }
    }

    /**
     * Hands the listener to the implementation's setLoginListener; no payment call is made here.
     */
    public void initPayment(Activity activity, LoginListener listener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setLoginListener(activity, listener);
        }
    }

    /**
     * This and the other report…Result methods each forward the provider id and flag to a
     * different setChannel… call on the implementation.
     */
    public void reportLoginResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelInstalled(providerId, isSuccess);
        }
    }

    public void reportRegisterResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelAvailable(providerId, isSuccess);
        }
    }

    public void reportSessionResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelActive(providerId, isSuccess);
        }
    }

    public void requestLogin(Activity activity, SwitchListener switchListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setSwitchListener(activity, switchListener);
        }
    }

    /**
     * Runs the implementation's onInit for the activity; it needs an SDK loaded earlier by one of
     * the lazy entry points.
     */
    public void prepareSdk(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onInit(activity);
        }
    }

    public void sendEvent(String eventName, JSONObject eventData) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.sendCustomEvent(eventName, eventData);
        }
    }

    /**
     * Returns whether the implementation handled the result; false when nothing is loaded.
     */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.onActivityResult(activity, requestCode, resultCode, data);
        }
        return false;
    }

    public void queryPurchases(Activity activity, String[] productTypes, ProductDetailListener productListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.queryProductDetails(activity, productTypes, productListener);
        }
    }

    public void reportPaymentResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelReady(providerId, isSuccess);
        }
    }

    public void setUserId(String id) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setUserId(id);
        }
    }

    public void reportItemEvent(String eventName, String eventParams, String gameItemType, int gameItemCount, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.trackItem(eventName, eventParams, gameItemType, gameItemCount, isSuccess);
        }
    }

    /**
     * Forwards the id to setAccountId; nothing is cleared in this class.
     */
    public void clearUserId(String id) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setAccountId(id);
        }
    }

    /**
     * Loads from the Application context if needed, then calls attachApplication without a null
     * test, so it relies on the package info lookup having succeeded.
     */
    public void attachBaseContext(final Application application, Context base) {
        if (this.sdkImpl == null) {
            loadSdkImpl(application);
        }
        this.sdkImpl.attachApplication(application, base);
    }

    /**
     * Only stores the bundle; it reaches the implementation solely through loadSdkImpl, so call
     * this before the first load.
     */
    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
    }

    /**
     * Same lazy load as attachBaseContext, followed by attachContext for the activity and its new
     * base context.
     */
    public void updateContext(Activity activity, Context newBase) {
        if (this.sdkImpl == null) {
            loadSdkImpl(activity);
        }
        this.sdkImpl.attachContext(activity, newBase);
    }

    public void setLanguage(Activity activity, int langIndex) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setLanguage(activity, langIndex);
        }
    }

    /**
     * Forwards to onSdkReady; no session object is kept in this class.
     */
    public void startSession(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onSdkReady(activity);
        }
    }

    public void reportShareResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelVisible(providerId, isSuccess);
        }
    }

    public void requestShare(Activity activity, JSONObject jsonObject, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareWithParams(activity, jsonObject, shareListener);
        }
    }

    public void reportVirtualPurchase(String itemId, String itemType, String itemName, int itemCount, boolean currencyAType, String currencyAName, String currencyBType, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.trackPurchase(itemId, itemType, itemName, itemCount, currencyAType, currencyAName, currencyBType, isSuccess);
        }
    }

    public void shareToPlatform(Activity activity, int shareFrom, String title, String filePath, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareImage(activity, shareFrom, title, filePath, shareListener);
        }
    }

    public void onConfigChanged(Activity activity, Configuration configuration) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onConfigurationChanged(activity, configuration);
        }
    }

    public void shareLink(Activity activity, String contentUrl, String quote, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareLink(activity, contentUrl, quote, shareListener);
        }
    }

    /**
     * Forwards only to the channel SDK; the advertise implementation's onCreate is reached through
     * showDialogAd instead.
     */
    public void onCreate(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onCreate(activity);
        }
    }

    public void shareWithMiniProgram(Activity activity, int shareType, String title, String shareText, String image, String miniprogramType, String webpageUrl, String path, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareMedia(activity, shareType, title, shareText, image, miniprogramType, webpageUrl, path, shareListener);
        }
    }

    public void setRoleInfo(Activity activity, String gameRoleID, String gameRoleName, int gameRoleLevel, int serverId, String serverName) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setUserInfo(activity, gameRoleID, gameRoleName, gameRoleLevel, serverId, serverName);
        }
    }

    public void shareWebPage(Activity activity, int shareType, String title, String description, String linkUrl, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareData(activity, shareType, title, description, linkUrl, shareListener);
        }
    }

    public void setUserRole(String raceTypeId) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setRole(raceTypeId);
        }
    }

    public void uploadVideo(Activity activity, Uri videoUri, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareVideo(activity, videoUri, shareListener);
        }
    }

    /**
     * Shuts down the channel SDK first and the advertise implementation second; each step is
     * skipped on its own when its instance is absent.
     */
    public void destroy(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onDestroy(activity);
        }
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.onDestroy(activity);
        }
    }

    /**
     * Passes extra to the advertise implementation's hideAds; there is no listener, so an absent
     * implementation is silent.
     */
    public void preloadAd(String extra) {
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.hideAds(extra);
        }
    }

    public void onAdsEvent(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onAppEnter(activity);
        }
    }

    /**
     * Does no lazy load; the posted runnable calls exit on whatever sdkImpl holds when it runs.
     */
    public void showOnMainThread(final Activity activity, final ExitListener updateListener) {
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDKProxy.this.sdkImpl.exit(activity, updateListener);
            }
        });
    }

    public void createRole(Activity activity, String gameRoleID, String gameRoleName, int gameRoleLevel, int serverId, String serverName) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.createRoleInfo(activity, gameRoleID, gameRoleName, gameRoleLevel, serverId, serverName);
        }
    }

    /**
     * Shows a reward ad; with no advertise implementation the listener gets onRewardResult(false)
     * at once, on the caller's thread.
     */
    public void loadAd(String extra, AdvertiseListener adsCallback) {
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.showRewardAds(extra, adsCallback);
        } else {
            adsCallback.onRewardResult(false);
        }
    }

    public void handleIntent(Activity activity, Intent intent) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onActivityIntent(activity, intent);
        }
    }

    /**
     * Loads if needed and returns the implementation's handleBackKey answer for the activity and
     * listener.
     */
    public boolean isAgreementShown(Activity activity, PayCheckListener agreementShown) {
        if (this.sdkImpl == null) {
            loadSdkImpl(activity);
        }
        return this.sdkImpl.handleBackKey(activity, agreementShown);
    }

    public void enterServer(Activity activity, String gameRoleID, String gameRoleName, int gameRoleLevel, int serverId, String serverName) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.updateRoleInfo(activity, gameRoleID, gameRoleName, gameRoleLevel, serverId, serverName);
        }
    }

    public void exitGame() {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.sendLandingShow();
        }
    }

    public void handleNewIntent(Activity activity, Intent data) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onNewIntent(activity, data);
        }
    }

    public void clearCache() {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onLogoutDone();
        }
    }

    /**
     * Pauses the channel SDK before the advertise implementation, matching the order used by
     * resume and destroy.
     */
    public void pause(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPause(activity);
        }
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.onPause(activity);
        }
    }

    public void reportEventType(Activity activity, int eventType, JSONObject params) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.notifyEvent(activity, eventType, params);
        }
    }

    public void reportTask(String step, String productId, String orderId, int count, String channel, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.trackItemEvent(step, productId, orderId, count, channel, isSuccess);
        }
    }

    public void reportCustomEvent(Activity activity, String eventName, JSONObject params) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.trackEvent(activity, eventName, params);
        }
    }

    /**
     * Application-level start: loads both implementations if absent, then reads two meta-data keys
     * and asks the SDK for getDeviceId only when both are present.
     */
    @Override
    public void onAppCreate(final Application application) {
        if (this.sdkImpl == null) {
            loadSdkImpl(application);
        }
        if (this.advertiseSdk == null) {
            loadAdvertiseImpl(application);
        }
        try {
            PackageManager pm = application.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Empty strings mark an absent key; the getDeviceId step below needs both to be
            // non-empty.
            String appId = "";
            String appSecret = "";
            if (info.metaData != null && info.metaData.containsKey("GDT_APPID")) {
                // The value is read as an int and turned into text by concatenation, so 1234
                // becomes "1234"; a value stored under another type makes Bundle.getInt return 0,
                // which gives "0".
                appId = appId + info.metaData.getInt("GDT_APPID");
            }
            if (info.metaData != null && info.metaData.containsKey("GDT_SECRET")) {
                appSecret = info.metaData.getString("GDT_SECRET");
            }
            // The secret itself is not logged; a non-empty one shows as ***.
            Log.e(this.TAG, "gdtAppId: " + appId + " gdtSecret: " + (appSecret.isEmpty() ? "" : "***"));
            if (!appId.isEmpty() && !appSecret.isEmpty()) {
                // The result is only logged; nothing is kept.
                String result = this.sdkImpl.getDeviceId(application);
                Log.d(this.TAG, "onAppCreate channel: " + result);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.TAG, e.getLocalizedMessage(), e);
        }
    }

    public void setVolume(float value) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setSoundVolume(value);
        }
    }

    public void requestRealName(Activity activity, UserAuthListener userAuthListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.requestUserAuth(activity, userAuthListener);
        }
    }

    /**
     * Loads if needed, then forwards to the implementation first and to PermissionHelper second
     * inside one try; an exception from the first call also skips the second, which is where
     * PermissionCallback branches such as PreloadCallback are driven from.
     */
    public void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (this.sdkImpl == null) {
            loadSdkImpl(activity);
        }
        try {
            this.sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            Logger.exception(this.TAG, e);
        }
    }

    public void showSettings(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onDialogDismiss(activity);
        }
    }

    public void showSplashAd(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPauseGame(activity);
        }
    }

    /**
     * Returns the implementation's getLoginToken value, or an empty string when nothing is loaded.
     */
    public String getChannel(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.getLoginToken(activity);
        }
        return "";
    }

    public void startPay(Activity activity, String productId, String orderId, RealNameListener realNameListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.checkRealName(activity, productId, orderId, realNameListener);
        }
    }

    /**
     * Passes the activity's bundle to onActivityCreated; this is separate from the savedState
     * field that loadSdkImpl uses.
     */
    public void restoreState(Activity activity, Bundle saveInstanceState) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onActivityCreated(activity, saveInstanceState);
        }
    }

    public void setUserInfo(Activity activity, String openid) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onUserLogin(activity, openid);
        }
    }

    /**
     * Without an implementation the listener gets onResult(false, fixed message, null) straight
     * away.
     */
    public void checkLogin(Activity activity, BindListener bindListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.bindAccount(activity, bindListener);
        } else {
            bindListener.onResult(false, "SDK还未初始化", null);
        }
    }

    public void resume(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onResume(activity);
        }
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.onResume(activity);
        }
    }

    public void showWelcome(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onGameLoad(activity);
        }
    }

    public void openUserCenter(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPageHide(activity);
        }
    }

    public void saveState(Activity activity, Bundle outState) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Returns the implementation's getChannelId value, or an empty string when nothing is loaded.
     */
    public String getUserToken(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.getChannelId(activity);
        }
        return "";
    }

    /**
     * Initialises both implementations, then runs a permission step whose outcomes all end in
     * sdkImpl.logout(activity, initListener): at once when no permissions are required or the last
     * request is under 24 hours old, otherwise from either PermissionCallback branch.
     */
    public void requestPermissions(final Activity activity) {
        try {
            if (this.sdkImpl != null) {
                this.sdkImpl.initApplication(activity.getApplication());
            }
            if (this.advertiseSdk != null) {
                this.advertiseSdk.init(activity);
            }
            String[] permissions = this.sdkImpl.getRequiredPermissions();
            // A null or empty array skips both the dialog and the timestamp update.
            if (permissions == null || permissions.length <= 0) {
                this.sdkImpl.logout(activity, this.initListener);
                return;
            }
            Logger.debug(this.TAG, "Grant permission before!");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored value uses the same yyyy-MM-dd HH:mm:ss pattern written below; null or
            // empty means no earlier request was recorded.
            String lastGrantTime = PermissionHelper.getInstance().getPreference(activity, "permission", "lastGrantTime");
            // Example: a value written 23 hours ago gives 82,800,000 ms, within DAY_IN_MILLIS
            // (86,400,000), so logout runs without asking; at 25 hours (90,000,000 ms) the request
            // is made again. A value that fails to parse throws ParseException, caught at the end,
            // and logout is not reached.
            if (lastGrantTime != null && !lastGrantTime.isEmpty()) {
                Logger.debug(this.TAG, "strLastGrantTime: " + lastGrantTime);
                // Skip asking again when permissions were requested within the last 24 hours
                if (new Date().getTime() - simpleDateFormat.parse(lastGrantTime).getTime() <= DateUtils.DAY_IN_MILLIS) {
                    Logger.debug(this.TAG, "now - strLastGrantTime < 24");
                    this.sdkImpl.logout(activity, this.initListener);
                    return;
                }
            }
            Logger.debug(this.TAG, "Grant permission!");
            // Both branches call super first and then the same logout, so the flow continues
            // whether the user grants or denies.
            PermissionHelper.getInstance().permissions(permissions).callback(new PermissionCallback() {
                @Override
                public void onDenied() {
                    super.onDenied();
                    SDKProxy.this.sdkImpl.logout(activity, SDKProxy.this.initListener);
                }

                @Override
                public void onGranted() {
                    super.onGranted();
                    SDKProxy.this.sdkImpl.logout(activity, SDKProxy.this.initListener);
                }
            }).config(this.sdkImpl.getSdkVersionCode()).request();
            // The time is saved when the request is issued, not when the user answers, so a denied
            // request also starts the 24-hour window.
            Map<String, String> permissionMap = new HashMap<>();
            permissionMap.put("lastGrantTime", simpleDateFormat.format(new Date()));
            PermissionHelper.getInstance().savePreferences(activity, "permission", permissionMap);
        } catch (Exception e) {
            // Any failure in this method, parse errors included, is only logged at debug level.
            Logger.debug(this.TAG, e.getLocalizedMessage());
        }
    }

    public void reportAdResult(String providerId, boolean isSuccess) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setChannelSupported(providerId, isSuccess);
        }
    }

    public void reportOrderFull(Activity activity, String channel, String userId, String tradeNo, int amount, String type, String contentId, String name, String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.submitPaymentInfo(activity, channel, userId, tradeNo, amount, type, contentId, name, serverId, serverName, roleId, roleName, roleLevel);
        }
    }

    public void showExitDialog(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPostCreate(activity);
        }
    }

    public void start(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onStart(activity);
        }
    }

    public void reportShareEvent(Activity activity, String playersId, boolean isAuthSuccess, String playerLevel) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onLoginResult(activity, playersId, isAuthSuccess, playerLevel);
        }
    }

    public void stop(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onStop(activity);
        }
    }

    public void reportRoleLevel(Activity activity, String customerMenuId, String customerId, int level, String serverId, String serverName, int roleLevel, int balance) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.reportRoleData(activity, customerMenuId, customerId, level, serverId, serverName, roleLevel, balance);
        }
    }

    public void reportLevel(final int level) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.updateLevel(level);
        }
    }

    /**
     * Returns null rather than an empty object when nothing is loaded.
     */
    public JSONObject getExtraInfo(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.getUserExtraData();
        }
        return null;
    }

    public void reportItem(String eventName, String channel, String optionName) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.logEvent(eventName, channel, optionName);
        }
    }

    public void setWindowParams(Activity activity, WindowManager.LayoutParams params) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setWindowParams(activity, params);
        }
    }

    public Bundle getSavedInstanceState() {
        return this.savedState;
    }

    public void onFocusChanged(Activity activity, boolean hasFocus) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onWindowFocusChanged(activity, hasFocus);
        }
    }

    /**
     * Empty string, not null, when nothing is loaded.
     */
    public String getOaid() {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.getOAID();
        }
        return "";
    }

    public void showPrivacy(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPrivacyShow(activity);
        }
    }

    public void setAdCallback(InitListener adCallback) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.init(adCallback);
        }
    }

    /**
     * Forwards to the advertise implementation's onCreate; the channel SDK is not involved.
     */
    public void showDialogAd(Activity activity) {
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.onCreate(activity);
        }
    }

    public String getSdkInfo(Activity activity, String key) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            return gameSdkApi.getSDKInfo(key);
        }
        return "";
    }

    public void openMiniProgram(Activity activity, String miniprogramId, String productId, ShareListener shareListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.openMiniProgram(activity, miniprogramId, productId, shareListener);
        }
    }

    /**
     * False only after loadSdkImpl had to fall back to DefaultGameSdk; true before any load and
     * when DefaultGameSdk was chosen through the default class name.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void showBanner(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onRestart(activity);
        }
    }

    /**
     * Loads both implementations if absent and keeps the listener only when none is held yet, so a
     * later call with another listener does not replace it; PermissionHelper gets the activity on
     * every call.
     */
    public void initSdk(final Activity activity, LogoutListener logoutListener) {
        if (this.sdkImpl == null) {
            loadSdkImpl(activity);
        }
        if (this.advertiseSdk == null) {
            loadAdvertiseImpl(activity);
        }
        if (this.initListener == null) {
            this.initListener = logoutListener;
        }
        PermissionHelper.getInstance().setActivity(activity);
    }

    public void showRewardVideo(final Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onPageShow(activity);
        }
    }

    /**
     * Passes the stored initListener to the implementation's login; it is null unless initSdk ran
     * first.
     */
    public void showPrivacyDialog(final Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.login(activity, this.initListener);
        }
    }

    public void showGameCenter(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onSplashFinish(activity);
        }
    }

    public void loadRank(Activity activity, InitCallback listener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setInitListener(activity, listener);
        }
    }

    public void loadUserInfo(Activity activity, ToolbarListener toolbarListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.showToolbar(activity, toolbarListener);
        }
    }

    public void exitApp(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.logoutGPPlay(activity);
        }
    }

    /**
     * Without an implementation purchaseListener receives onFailure with a fixed message instead
     * of the call being dropped.
     */
    public void createOrder(Activity activity, int amount, int count, String goodsName, JSONObject object, PurchaseListener purchaseListener) {
        if (this.sdkImpl != null) {
            this.sdkImpl.purchase(activity, amount, count, goodsName, object, purchaseListener);
        } else {
            purchaseListener.onFailure("SDK not initialized");
        }
    }

    public void loginSdk(Activity activity) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.onBeforeLogin(activity);
        }
    }

    public void sendGameData(Activity activity, JSONObject extras) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.reportExtraData(activity, extras);
        }
    }

    /**
     * Asks whether an ad is ready; with no advertise implementation the listener gets
     * onReadyResult(false, 0) at once.
     */
    public void showAd(String extra, AdvertiseListener adsCallback) {
        Advertise advertise = this.advertiseSdk;
        if (advertise != null) {
            advertise.checkAdsReady(extra, adsCallback);
        } else {
            adsCallback.onReadyResult(false, 0);
        }
    }

    public void emptyHook(Activity activity, int length1, int length2) {
    }

    /**
     * Loads the advertise implementation if needed and posts a PreloadTask to the main looper; if
     * no class matches, nothing is posted and callback is never invoked.
     */
    public void preloadAdvertise(final Activity activity, final JSONObject args, final AdvertiseListener callback) {
        if (this.advertiseSdk == null) {
            loadAdvertiseImpl(activity);
        }
        if (this.advertiseSdk != null) {
            // PreloadTask reads advertiseSdk again when it runs and settles permissions before
            // preloading.
            new Handler(activity.getMainLooper()).post(new PreloadTask(this, activity, args, callback));
        }
    }

    public void showFloatBox(Activity activity, boolean show, BoxListener boxListener) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.setBoxVisible(activity, show, boxListener);
        }
    }

    public void shareContent(Activity activity, String sdkShareMain, String shareParaObj) {
        GameSdkApi gameSdkApi = this.sdkImpl;
        if (gameSdkApi != null) {
            gameSdkApi.shareContent(activity, sdkShareMain, shareParaObj);
        }
    }
}
