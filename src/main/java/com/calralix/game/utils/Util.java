package com.calralix.game.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Util {
    /**
     * The device id from TelephonyManager, or an empty string where the platform refuses it (no
     * READ_PHONE_STATE, or Android 10 and later for ordinary apps).
     */
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
