package com.calralix.game.utils;

import android.util.Log;

/**
 * Log lines of the SDK layer, over android.util.Log. A null message is logged as "null".
 */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void exception(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
