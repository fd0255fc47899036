/*
 * Stand-in for ycupdatelib's PermissionUtils (com.ycbjie.ycupdatelib), written for this project.
 * Only the members the app calls, written from its callers: init keeps the application context,
 * which the update dialog uses for the work that outlives it (finishing a download, installing).
 */
package com.ycbjie.ycupdatelib;

import android.content.Context;

public final class PermissionUtils {

    private static Context appContext;

    private PermissionUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }
}
