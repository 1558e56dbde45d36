/*
 * Plays one scripted session against the shared SDKProxy under Robolectric. The code acts as the
 * game engine and also plays the player, WeChat and the TapTap account. It prints every callback
 * through a single Printer, which serves as the listener for each call. The steps run in a fixed
 * order: register a WeChat package, start the channel SDK and answer its permission request, then
 * log in with WeChat and TapTap, order, share, and preload and show a reward ad. Work posted to
 * the main looper only runs when idle() is called, so each step that dispatches is followed by
 * idle().
 */
package com.calralix.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.calralix.game.sdk.SDKProxy;
import com.calralix.game.sdkcommon.AdvertiseListener;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.PayResult;
import com.calralix.game.sdkcommon.PurchaseListener;
import com.calralix.game.sdkcommon.ShareListener;
import com.calralix.game.wanjian.wxapi.WXEntryActivity;
import com.calralix.game.wanjian.wxapi.WXPayEntryActivity;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The example: plays the game engine's part (and, where needed, the player's, WeChat's and the
 * TapTap account's) and prints each answer the game receives. Run it with the README's start
 * command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Printer implements each listener type the calls below accept, so all answers end up in one
     * ordered printout.
     */
    private final Printer game = new Printer();

    /**
     * Runs under the Robolectric runner only so the Android classes work on the JVM; it asserts
     * nothing and only prints.
     */
    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is registered before any WeChat step, so the OpenSDK's installed-app checks
        // during login, pay and share find the package.
        installWechat(app);
        // setup() takes the activity through create, start and resume, giving a live screen that
        // can request permissions and show ads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the shared getInstance proxy, unlike the tests, which each build a new SDKProxy.
        SDKProxy sdk = SDKProxy.getInstance();

        System.out.println("== start the channel SDK");
        sdk.initSdk(activity, game);
        sdk.requestPermissions(activity);
        // requestPermissions leaves a pending system request; grantAsked answers it, and only then
        // does the channel SDK's start result reach the game.
        grantAsked(app, activity, sdk);

        System.out.println("== log in with WeChat (WeChat answers with a code)");
        sdk.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"wechat\"}"), game);
        // Runs the posted login task; WeChat's answer is then delivered by hand below.
        idle();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wechat-auth-code";
        // Calls WXEntryActivity.onResp directly with an auth response carrying a code, as WeChat
        // would when it returns to the app.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);

        System.out.println("== log in with TapTap (an account is on the device)");
        // Puts an account on the device before the TapTap login, so that login has a user to
        // return.
        TDSUser.setDeviceAccount(new TDSUser("tap-user-1", "player one", "Player One", "http://localhost/avatar.png"));
        sdk.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), game);
        idle();
        System.out.println("extra info: " + sdk.getExtraInfo(activity));

        System.out.println("== order (WeChat pay answers OK)");
        // WeChat pay request fields; the whole object is nested as a string under channelOrderId,
        // next to the game's own orderId.
        JSONObject order = new JSONObject().put("partnerid", "1900000109").put("prepayid", "wx-prepay-1")
                .put("package", "Sign=WXPay").put("noncestr", "n0nce").put("timestamp", "1700000000").put("sign", "s1gn");
        sdk.createOrder(activity, 1, 1, "gold-pack", new JSONObject().put("channelOrderId", order.toString()).put("orderId", "o-1"), game);
        // A new PayResp leaves errCode at 0, the OpenSDK's ERR_OK value, so this plays a
        // successful payment.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new PayResp());

        System.out.println("== share a web page to the timeline (WeChat answers OK)");
        sdk.shareWebPage(activity, 1, "Come and play", "A game of chess", "http://localhost/invite", game);
        // Same as the payment: errCode stays 0, so the share reads as successful.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(new SendMessageToWX.Resp());

        System.out.println("== load and show a reward ad");
        // These are the keys the ad adapters read; userId matches the TapTap user logged in above.
        sdk.preloadAdvertise(activity, new JSONObject("{\"appId\":\"1001\",\"userId\":\"tap-user-1\",\"appName\":\"wanjian\",\"adUnitId\":\"2002\"}"), game);
        idle();
        // preloadAdvertise first asks for the ad SDK's permissions, and the ad only loads once
        // grantAsked has answered.
        grantAsked(app, activity, sdk);
        sdk.showAd("reward", game);
        // showAd reports readiness through onReadyResult; loadAd plays the ad and reports the
        // reward through onRewardResult.
        sdk.loadAd("reward", game);
        idle();
    }

    /** The player grants what the system asks for, and the game hands the answer on. */
    private static void grantAsked(Application app, Activity activity, SDKProxy sdk) {
        // Reads the most recent permission request the shadow recorded, so it must be called right
        // after a step that asked.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("the system asks for " + asked.length + " permissions; the player grants them");
        // Granting in the shadow app makes later checkSelfPermission calls pass, matching what the
        // results below report.
        shadowOf(app).grantPermissions(asked);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every permission reads as
        // granted; the recorded request code is passed back so PermissionHelper's code check
        // matches.
        sdk.onPermissionResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far; callbacks posted by the SDK only fire
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat as the OpenSDK checks it: its package, certificate and pay entry. */
    private static void installWechat(Application app) throws Exception {
        // Reads the OpenSDK's private WX_APP_SIGNATURE by reflection, so the registered package
        // carries exactly the certificate the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // Names the pay entry class in the package meta-data, which is the third item the OpenSDK
        // checks.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Registers the package on the shadow PackageManager, so package lookups for that name
        // return this info.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The game's listeners: each prints what it hears. */
    private static class Printer extends AdvertiseListener implements LogoutListener, PayListener, PurchaseListener, ShareListener {
        /**
         * LogoutListener's pair: the channel SDK's start result.
         */
        @Override public void onSuccess() { System.out.println("game received: channel SDK started"); }
        @Override public void onFailure() { System.out.println("game received: channel SDK failed to start"); }
        /**
         * PayListener success: the login result with the user's fields.
         */
        @Override public void onSuccess(PayInfo user) {
            System.out.println("game received: logged in, channel " + user.channel + ", code " + user.code + ", user " + user.userId
                    + ", nick " + user.nickName + ", login type " + user.loginType);
        }
        /**
         * PayListener and PurchaseListener share this signature, so login and payment failures
         * both print here.
         */
        @Override public void onFailure(String msg) { System.out.println("game received: failed, " + msg); }
        @Override public void onSuccess(PayResult result) { System.out.println("game received: paid for " + result.productId); }
        @Override public void onResult(boolean ok, JSONObject result) { System.out.println("game received: shared " + ok + " " + result); }
        @Override public void onLoadResult(boolean loaded) { System.out.println("game received: ad loaded " + loaded); }
        @Override public void onReadyResult(boolean ready, int code) { System.out.println("game received: ad ready " + ready + " (" + code + ")"); }
        @Override public void onRewardResult(boolean rewarded) { System.out.println("game received: ad reward " + rewarded); }
    }
}
