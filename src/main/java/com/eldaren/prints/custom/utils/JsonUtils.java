/*
 * Reads single values out of JSON text or a JSONObject and falls back to a default instead of
 * throwing. Each String overload parses the text and delegates to its JSONObject counterpart. The
 * default comes back for empty or malformed text, a null object, an empty key, a missing key or a
 * value of the wrong type. The int and long wrappers box the primitive default, so their result is
 * never null.
 */
package com.eldaren.prints.custom.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Public and mutable; when false, caught JSONExceptions are dropped without a stack trace.
     */
    public static boolean debug = true;

    /**
     * 返回jsonString的key的int型，无返回defaultValue
     */
    public static int getIntFromJsonString(String jsonString, String key, int defaultValue) {
        return getIntegerFromJsonString(jsonString, key, defaultValue);
    }

    /**
     * 返回jsonObject的key的int型，无返回defaultValue
     */
    public static int getIntFromJsonObject(JSONObject jsonObject, String key, int defaultValue) {
        return getIntegerFromJsonObject(jsonObject, key, defaultValue);
    }

    /**
     * 返回jsonString的key的long型，无返回defaultValue
     */
    public static long getLongFromJsonString(String jsonString, String key, long defaultValue) {
        return getLongObjectFromJsonString(jsonString, key, defaultValue);
    }

    /**
     * 返回jsonString的key的Integer型，无返回defaultValue
     */
    public static Integer getIntegerFromJsonString(String jsonString, String key, Integer defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Parse errors in the outer text land in the catch below, and lookup errors are
                // already handled inside getIntegerFromJsonObject, so both end at defaultValue.
                return getIntegerFromJsonObject(jsonObject, key, defaultValue);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 返回jsonObject的key的Integer型，无返回defaultValue
     */
    public static Integer getIntegerFromJsonObject(JSONObject jsonObject, String key, Integer defaultValue) {
        // Passing a null defaultValue makes the Integer overloads return null on failure.
        if (jsonObject != null && !TextUtils.isEmpty(key))
            try {
                // org.json coerces numbers and numeric strings, so 3.9 and "3" both read as 3
                // here, while "abc" throws and yields the default.
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        return defaultValue;
    }

    /**
     * 返回jsonString的key的Long型，无返回defaultValue
     */
    public static Long getLongObjectFromJsonString(String jsonString, String key, Long defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return getLongObjectFromJsonObject(jsonObject, key, defaultValue);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 返回jsonObject的key的Long型，无返回defaultValue
     */
    public static Long getLongObjectFromJsonObject(JSONObject jsonObject, String key, Long defaultValue) {
        if (jsonObject != null && !TextUtils.isEmpty(key))
            try {
                // Applies the same coercion as getInt, but to long, so values beyond int range
                // such as 5000000000 survive.
                return jsonObject.getLong(key);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        return defaultValue;
    }

    /**
     * 返回jsonObject的key的String型，无返回defaultValue
     */
    public static String getStringFromJsonObject(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                // getString returns a non-string value such as 42 as its text "42" rather than the
                // default.
                return jsonObject.getString(key);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 返回jsonString的key的JSONObject型，无返回defaultValue
     */
    public static JSONObject getJsonObjectFromString(String jsonString, String key, JSONObject defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return getJsonObjectFromJsonObject(jsonObject, key, defaultValue);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 返回jsonObject的key的JSONObject型，无返回defaultValue
     */
    public static JSONObject getJsonObjectFromJsonObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                // Only a nested object qualifies; an array or scalar at key throws and gives the
                // default.
                return jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                if (debug)
                    e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
