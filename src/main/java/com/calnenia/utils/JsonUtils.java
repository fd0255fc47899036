/*
 * Parses text into a JSONObject, returning null for null input or for text that is not a valid
 * JSON object; parse failures are logged at debug level.
 */
package com.calnenia.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON text; null for null or malformed input.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogUtils.logDebug("JsonUtils", "parse failed: " + e);
            return null;
        }
    }
}
