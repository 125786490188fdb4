// Stand-in for the Baidu map SDK's initializer (not served); a plain stand-in that lets the app run.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
