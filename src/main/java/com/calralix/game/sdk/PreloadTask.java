/*
 * Runs on the main looper after SDKProxy.preloadAdvertise posts it, carrying the activity,
 * arguments and listener the preload needs. It asks the loaded advertise implementation which
 * permissions it needs: with none it preloads at once, otherwise it hands them to PermissionHelper
 * with a PreloadCallback, which preloads once the user answers.
 */
package com.calralix.game.sdk;

import android.app.Activity;

import com.calralix.game.permission.PermissionHelper;
import com.calralix.game.sdkcommon.AdvertiseListener;
import com.calralix.game.utils.Logger;

import org.json.JSONObject;

class PreloadTask implements Runnable {
    final Activity activity;
    final JSONObject args;
    final AdvertiseListener callback;
    final SDKProxy owner;

    PreloadTask(SDKProxy owner, Activity activity, JSONObject args, AdvertiseListener callback) {
        this.owner = owner;
        this.activity = activity;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The field is read when the posted task runs, not when it was queued.
        if (this.owner.advertiseSdk != null) {
            String[] permissions = this.owner.advertiseSdk.getPermissions();
            // A null array and an empty one both mean no permission step is needed.
            if (permissions == null || permissions.length <= 0) {
                this.owner.advertiseSdk.preloadAds(this.activity, this.args, this.callback);
                Logger.debug(this.owner.TAG, "preload advertise");
                return;
            }
            PermissionHelper.getInstance().permissions(permissions).callback(new PreloadCallback(this)).config(this.owner.advertiseSdk.getNameResId()).request();
        }
    }
}
