/*
 * Base class that plays the game engine in every SDK test. Before each test it takes the
 * application, builds a resumed activity and a new SDKProxy, and clears the TapTap device account
 * and current user. Tests change manifest values through meta before calling initSdk, since
 * SDKProxy reads them at that point. They step the main looper with idle, and answer permission
 * requests by passing the recorded request back through onPermissionResult. One Answers object
 * acts as every listener and records each callback as a short string.
 */
package com.calralix.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.calralix.game.sdkcommon.AdvertiseListener;
import com.calralix.game.sdkcommon.ExitListener;
import com.calralix.game.sdkcommon.InitCallback;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.PayResult;
import com.calralix.game.sdkcommon.PurchaseListener;
import com.calralix.game.sdkcommon.ShareListener;
import com.tapsdk.bootstrap.account.TDSUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game engine: one activity, a new SDKProxy, and listeners that write down each answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Eight permissions: the channel SDK's six plus coarse and fine location, so granting all of
     * them lets both the channel and ad steps skip their requests.
     */
    static final String[] ALL_PERMISSIONS = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    Application app;
    Activity activity;
    SDKProxy proxy;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty Answers.
     */
    Answers answers = new Answers();

    @Before
    public void setUpGame() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new SDKProxy rather than getInstance, so proxy state does not carry over between
        // tests; GameSdkBase.sdkImpl is static and is replaced by each initSdk.
        proxy = new SDKProxy();
        TDSUser.setDeviceAccount(null);
        // Clears both the account on the device and the signed-in TapTap user, so a TapTap login
        // in one test does not carry into the next.
        TDSUser.logOut();
    }

    /** Sets (or with null removes) a manifest meta-data value, as another build would have it. */
    void meta(String key, String value) throws Exception {
        String pkg = app.getPackageName();
        // Edits the package info the running app reads back, so the change applies to the next
        // initSdk or onAppCreate; the bundle must not be null here.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
        if (value == null) {
            // null removes the key to model a missing value, rather than storing a null string.
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** initSdk and requestPermissions with every permission already held: the channel SDK starts. */
    void startSdk() {
        shadowOf(app).grantPermissions(ALL_PERMISSIONS);
        proxy.initSdk(activity, answers);
        // Permissions are granted first so requestPermissions answers at once; idle then runs
        // anything the start posted, recording started.
        proxy.requestPermissions(activity);
        idle();
    }

    String[] lastAsked() {
        // Returns the latest recorded request; the recorded value is null when nothing was asked,
        // so callers use this only after a request.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    void answerPermissions(int result) {
        String[] asked = lastAsked();
        int[] results = new int[asked.length];
        // Every permission gets the same result: 0 for GRANTED, or -1 for DENIED, which makes
        // PermissionHelper answer onDenied.
        java.util.Arrays.fill(results, result);
        // The recorded request code is passed back, so PermissionHelper's REQUEST_CODE check
        // matches.
        proxy.onPermissionResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        idle();
    }

    /** The keys the ad adapters read; TapTap wants numeric ids. */
    static JSONObject adArgs() throws Exception {
        // The ids are numeric strings because TapTap requires numeric ids.
        return new JSONObject("{\"appId\":\"1001\",\"userId\":\"u1\",\"appName\":\"game\",\"adUnitId\":\"2002\"}");
    }

    static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** Every answer the game receives, in order, as short words. */
    static class Answers extends AdvertiseListener implements LogoutListener, PayListener,
            PurchaseListener, ShareListener, InitCallback, ExitListener {
        /**
         * Answers in arrival order; the tests compare whole lists or prefixes of it.
         */
        final List<String> events = new ArrayList<>();
        PayInfo payInfo;
        PayResult payResult;
        JSONObject shareResult;

        @Override public void onSuccess() { events.add("started"); }
        @Override public void onFailure() { events.add("start failed"); }
        /**
         * Keeps the PayInfo so tests can check fields such as isDefault.
         */
        @Override public void onSuccess(PayInfo info) { payInfo = info; events.add("logged in"); }
        /**
         * Both login and payment failures arrive here, so both read as failed: followed by the
         * message.
         */
        @Override public void onFailure(String msg) { events.add("failed: " + msg); }
        @Override public void onSuccess(PayResult result) { payResult = result; events.add("paid"); }
        @Override public void onResult(boolean ok, JSONObject result) { shareResult = result; events.add("shared: " + ok); }
        @Override public void onCallback(int code, String msg) { events.add("moment: " + code); }
        @Override public void onNotSupported() { events.add("exit not supported"); }
        @Override public void onReadyResult(boolean ready, int code) { events.add("ready: " + ready + " " + code); }
        @Override public void onRewardResult(boolean rewarded) { events.add("reward: " + rewarded); }
        @Override public void onLoadResult(boolean loaded) { events.add("load: " + loaded); }
    }
}
