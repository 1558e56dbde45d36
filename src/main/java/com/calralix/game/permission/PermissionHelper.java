package com.calralix.game.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the system for the permissions an SDK needs, then answers its PermissionCallback. SDKProxy
 * hands it the activity (initSdk) and the system's answer (onPermissionResult). It also keeps
 * small string values in SharedPreferences.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5d4;
    private static PermissionHelper instance;

    private Activity activity;
    private String[] permissions;
    private PermissionCallback callback;
    private int nameResId = -1;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The string resource id of the name of the SDK that asks; -1 for none.
     */
    public PermissionHelper config(int nameResId) {
        this.nameResId = nameResId;
        return this;
    }

    /**
     * Answers onGranted at once when every permission is held; otherwise the system asks for the
     * missing ones and onRequestPermissionsResult answers.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            PermissionCallback answered = callback;
            callback = null;
            answered.onGranted();
            return;
        }
        if (nameResId != -1) {
            Toast.makeText(activity, activity.getString(nameResId), Toast.LENGTH_SHORT).show();
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * onGranted when every asked permission was granted; onDenied when any was refused or the
     * request was cancelled (empty results). Each request is answered once.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback answered = callback;
        callback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            answered.onGranted();
        } else {
            answered.onDenied();
        }
    }

    /**
     * Null when the key was never saved.
     */
    public String getPreference(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public void savePreferences(Context context, String file, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
