/*
 * Stand-in for ycupdatelib's AppUpdateUtils (com.ycbjie.ycupdatelib), written for this project.
 * Only the members the app calls, written from its callers.
 */
package com.ycbjie.ycupdatelib;

public final class AppUpdateUtils {

    /**
     * Folder under external storage where UpdateFragment saves the downloaded apk, as
     * "<external storage>/<APP_UPDATE_DOWN_APK_PATH>/<apkFileName>.apk". Callers set it before
     * UpdateFragment.showFragment.
     */
    public static String APP_UPDATE_DOWN_APK_PATH = "downApk";

    private AppUpdateUtils() {
    }
}
