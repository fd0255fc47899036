package com.calnenia.utils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    // true for null or ""
    public static boolean isEmpty(CharSequence text) {
        // Whitespace-only text counts as not empty.
        return text == null || text.length() == 0;
    }
}
