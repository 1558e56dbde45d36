package com.calralix.game.permission;

import com.calralix.game.utils.Logger;

/**
 * Answer of a PermissionHelper request. Subclasses override both and call super.
 */
public class PermissionCallback {
    private static final String TAG = "PermissionCallback";

    public void onGranted() {
        Logger.debug(TAG, "permissions granted");
    }

    public void onDenied() {
        Logger.debug(TAG, "permissions denied");
    }
}
