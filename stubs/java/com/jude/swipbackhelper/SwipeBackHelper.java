// Stand-in for the SwipeBackHelper library's entry point (not served); a plain stand-in that
// keeps one settings page per activity and does nothing visible.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new WeakHashMap<>();

    public static synchronized void onCreate(Activity activity) {
        if (!pages.containsKey(activity)) {
            pages.put(activity, new SwipeBackPage());
        }
    }

    public static void onPostCreate(Activity activity) {
    }

    public static synchronized void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) {
            page = new SwipeBackPage();
            pages.put(activity, page);
        }
        return page;
    }
}
