/*
 * Static pass-throughs to Umeng's MobclickAgent: screen resume and pause calls, named custom
 * events and caught throwables are forwarded unchanged with the given context, so callers never
 * reach the SDK directly.
 */
package com.eldaren.prints.custom.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    public static void reportError(Context context, Throwable ex) {
        MobclickAgent.reportError(context, ex);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
