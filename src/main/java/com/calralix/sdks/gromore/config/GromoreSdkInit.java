package com.calralix.sdks.gromore.config;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/** Starts the GroMore SDK with the app's id and name. */
public class GromoreSdkInit {
  public static void init(Context context, String appId, String appName) {
    GMAdConfig config = new GMAdConfig.Builder()
        .setAppId(appId)
        .setAppName(appName)
        .build();
    GMMediationAdSdk.initialize(context, config);
  }
}
