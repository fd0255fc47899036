package com.calnenia.utils;

import android.content.Context;

/**
 * dp ↔ px by the screen density.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 2 dp at density 3.0 is 6.0 px; callers cast or round the result.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
