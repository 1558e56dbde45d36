/* Stand-in for the Reyun tracking SDK (not served by any registry): logs each tracking event it is given. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

/** The tracking entry point: debug switch, init and the register, login, payment and exit events. */
public final class Tracking {
    private static final String TAG = "Tracking";

    private static volatile InitParameters config;

    private Tracking() {
    }

    public static void setDebugMode(boolean on) {
        Log.i(TAG, "debug: " + on);
    }

    public static void initWithKeyAndChannelId(Application app, InitParameters parameters) {
        config = parameters;
        Log.i(TAG, "init: app key " + parameters.appKey + ", channel " + parameters.channelId
                + ", c " + parameters.c + ", cert " + parameters.assetFileName
                + ", oaid library " + parameters.oaidLibraryString);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register: account " + accountId + state());
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login: account " + accountId + state());
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment: order " + transactionId + ", pay type " + paymentType + ", currency " + currencyType
                + ", amount " + currencyAmount + state());
    }

    public static void exitSdk() {
        Log.i(TAG, "exit" + state());
    }

    private static String state() {
        return config == null ? " (before init)" : "";
    }
}
