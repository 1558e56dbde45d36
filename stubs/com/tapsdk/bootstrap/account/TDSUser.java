/* Stand-in for the TapTap SDK (not served by any registry): the TapTap account and its sign-in. */
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;

import java.util.UUID;

/**
 * Sign-in in this stub shows no TapTap authorization screen and makes no network call: it copies
 * the preset device account, gives it a random session token, makes it current and posts the
 * result to the main thread.
 */
public class TDSUser {
    private static final String TAG = "TDSUser";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_ACCOUNT = 2;

    // The TapTap account on this device; only a test or the example sets it.
    private static TDSUser deviceAccount;
    private static TDSUser current;

    private final String objectId;
    private final String username;
    private final String nickname;
    private final String avatar;
    private String sessionToken;

    public TDSUser(String objectId, String username, String nickname, String avatar) {
        this.objectId = objectId;
        this.username = username;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public static void setDeviceAccount(TDSUser account) {
        deviceAccount = account;
    }

    public static TDSUser currentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public static void loginWithTapTap(Activity act, final Callback<TDSUser> cb, String... permissions) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!TapBootstrap.isInitialized()) {
            postFail(handler, cb, ERROR_NOT_INITIALIZED, "TapBootstrap is not initialised");
            return;
        }
        if (deviceAccount == null) {
            postFail(handler, cb, ERROR_NO_ACCOUNT, "no TapTap account on this device");
            return;
        }
        final TDSUser user = new TDSUser(deviceAccount.objectId, deviceAccount.username,
                deviceAccount.nickname, deviceAccount.avatar);
        user.sessionToken = UUID.randomUUID().toString();
        current = user;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(user);
            }
        });
    }

    private static void postFail(Handler handler, final Callback<TDSUser> cb, int code, String message) {
        Log.e(TAG, "login failed: " + message);
        final TapError error = new TapError(code, message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFail(error);
            }
        });
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Only nickname and avatar are known here; any other key gives null.
     */
    public Object get(String key) {
        if ("nickname".equals(key)) {
            return nickname;
        }
        if ("avatar".equals(key)) {
            return avatar;
        }
        return null;
    }
}
