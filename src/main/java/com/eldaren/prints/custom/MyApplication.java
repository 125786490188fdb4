/*
 * On process start, the application stores itself as a static instance and sets up shared
 * services. These are the crash handler, the websocket manager with its background service,
 * preferences, the network request queue, the map SDK, and the QQ and WeChat clients. It then
 * keeps the package version in static fields.
 */
package com.eldaren.prints.custom;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.eldaren.prints.custom.api.RequestQueueManager;
import com.eldaren.prints.custom.message.CrashHandler;
import com.eldaren.prints.custom.services.BaseService;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.WebSocketManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    public static IWXAPI wxApi;
    public static Tencent tencent;

    public static MyApplication getInstance() {
        return instance;
    }

    public static int versionCode;
    public static String versionName;
    public static WebSocketManager session;
    public static Map<Double, Integer> scaleLevels;

    @Override
    public void onCreate() {
        super.onCreate();
        // `getInstance()` returns null until this line runs, so it is set before the other setup
        // calls.
        instance = this;
        CrashHandler.getInstance().init(this);

        //初始化 websocket
        session = WebSocketManager.getInstance();
        Intent bindIntent = new Intent(this, BaseService.class);
        startService(bindIntent);

        // Created empty on each launch; `ConcurrentHashMap` rejects null keys and values.
        scaleLevels = new ConcurrentHashMap<>();

        //初始化SP
        AppPrefs.getInstance();
        //初始化网络请求队列
        RequestQueueManager.initRequestQueue(instance);
        //初始化百度地图
        SDKInitializer.initialize(this);

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // If the lookup fails, `versionName` stays null and `versionCode` stays 0.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
    }
}
