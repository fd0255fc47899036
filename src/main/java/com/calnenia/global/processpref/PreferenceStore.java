package com.calnenia.global.processpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference files by name, opened so that the login and service processes see each
 * other's writes.
 */
public class PreferenceStore {

    private PreferenceStore() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getPreferences(Context context, String fileName) {
        // The application context keeps the caller's activity from being retained.
        // MODE_MULTI_PROCESS is deprecated, hence the suppression.
        return context.getApplicationContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
