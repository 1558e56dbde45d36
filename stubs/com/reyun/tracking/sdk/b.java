/* Stand-in for the Reyun tracking SDK (not served by any registry): logs each tracking event it is given. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

/** "b" is the tracking entry point: debug switch, init and the register, login, payment and exit events. */
public final class b {
    private static final String TAG = "Tracking";

    private static volatile boolean debug;
    private static volatile a config;

    private b() {
    }

    /** X: turns debug logging on or off. */
    public static void X(boolean on) {
        debug = on;
        Log.i(TAG, "debug: " + on);
    }

    /** A: init with the app and its config. */
    public static void A(Application app, a trackingConfig) {
        config = trackingConfig;
        Log.i(TAG, "init: app key " + trackingConfig.a + ", channel " + trackingConfig.b
                + ", c " + trackingConfig.c + ", cert " + trackingConfig.e + ", oaid library " + trackingConfig.f);
    }

    /** w0: register event. */
    public static void w0(String accountId) {
        Log.i(TAG, "register: account " + accountId + state());
    }

    /** f0: login event. */
    public static void f0(String accountId) {
        Log.i(TAG, "login: account " + accountId + state());
    }

    /** q0: payment event. */
    public static void q0(String orderId, String payType, String currency, float amount) {
        Log.i(TAG, "payment: order " + orderId + ", pay type " + payType + ", currency " + currency
                + ", amount " + amount + state());
    }

    /** q: exit event. */
    public static void q() {
        Log.i(TAG, "exit" + state());
    }

    private static String state() {
        return config == null ? " (before init)" : "";
    }
}
