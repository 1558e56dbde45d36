/* Stand-in for the TapTap ads SDK (not served by any registry): the app's privacy choices. */
package com.tapsdk.tapad;

public abstract class TapAdCustomController {
    public abstract boolean isCanUseLocation();

    public abstract TapAdLocation getTapAdLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean alist();

    public abstract String getDevOaid();

    public abstract CustomUser provideCustomUser();
}
