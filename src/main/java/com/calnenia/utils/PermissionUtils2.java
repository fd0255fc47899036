/*
 * Asks the user for a fixed set of fifteen permissions in one request when any of them is not yet
 * granted. hasAllPermissions checks each permission in order and stops at the first one missing.
 * requestAppPermissions then asks for the whole array, not just the missing entries, using request
 * code 0.
 */
package com.calnenia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils2 {
    private static final int REQUEST_CODE = 0;
    protected static final String[] PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_APN_SETTINGS
    };

    /**
     * requestAppPermissions
     *
     * @param activity activity
     */
    public static void requestAppPermissions(final Activity activity) {
        if (!hasAllPermissions(activity)) {
            // The request runs asynchronously, and the outcome arrives later through the
            // activity's onRequestPermissionsResult, so nothing here knows what the user chose.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    /**
     * 检查是否拥有了所有权限
     *
     * @param activity activity
     * @return If all permissions are granted return true, otherwise return false.
     */
    private static boolean hasAllPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
