/*
 * Receives the answer to the permission request that PreloadTask starts, and on either answer
 * preloads ads through the owner's advertise implementation with the activity, arguments and
 * listener captured in the task.
 */
package com.calralix.game.sdk;

import com.calralix.game.permission.PermissionCallback;
import com.calralix.game.utils.Logger;
import com.calralix.game.utils.Util;

class PreloadCallback extends PermissionCallback {
    final PreloadTask task;

    PreloadCallback(PreloadTask task) {
        this.task = task;
    }

    @Override
    public void onDenied() {
        // Preloading runs on denial too; only the log level and message differ from onGranted.
        this.task.owner.advertiseSdk.preloadAds(this.task.activity, this.task.args, this.task.callback);
        Logger.error(this.task.owner.TAG, "can't preload advertise as permission denied");
    }

    @Override
    public void onGranted() {
        this.task.owner.advertiseSdk.preloadAds(this.task.activity, this.task.args, this.task.callback);
        Logger.debug(this.task.owner.TAG, "preload advertise after permission check");
        // On grant it also reads the IMEI through Util and writes it to the debug log.
        String imei = Util.getPhoneIMEI(this.task.activity);
        Logger.debug(this.task.owner.TAG, "phone imei = " + imei);
    }
}
