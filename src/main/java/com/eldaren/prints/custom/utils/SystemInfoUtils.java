/*
 * Queries about the device and the app: package version code, OS release and model, running
 * services and processes, active network quality, screen metrics, the manifest channel and a
 * phone-number format check. Methods that take a Context fetch the system service or
 * PackageManager data afresh on every call. isNetworkAvailable and isFastNetwork fall back to
 * MyApplication's instance when the context is null.
 */
package com.eldaren.prints.custom.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.eldaren.prints.custom.MyApplication;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 和系统相关的工具类 集合
 * 
 */
public class SystemInfoUtils {
    private static int cachedVersion = -1;

    /**
     * 根据Manifest.xml里的versionCode设定，得到应用的版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * 返回系统的版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
    }

    /**
     * 判断指定类名的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service; className must be the full class name
        // and non-null, since equals is called on it.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为电话号码格式
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Matches the whole string. The first branch takes an 11-digit mobile number: 1, then 3,
        // 4, 5, 7 or 8, then nine digits, e.g. "13912345678". The second takes an optional "+"
        // code of 2–4 digits and an optional area code with optional parentheses and hyphen, then
        // 7 or 8 digits, e.g. "010-12345678" or "(010)12345678".
        String regExp = "1[34578][0-9]{9}|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 获得硬件设备名称
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }

        boolean result;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Both isConnected and isAvailable must hold; with no active network getActiveNetworkInfo
        // gives null and the result is false.
        if (info == null || !info.isConnected()) {
            result = false;
        } else {
            if (info.isAvailable()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static boolean isFastNetwork(Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;// 连接管理器为空
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED)
            return false;// 网络未连接
        int kType = info.getType();
        int kSubType = info.getSubtype();

        // Wi-Fi always counts as fast, and any type other than Wi-Fi or mobile as slow.
        if (kType == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (kType == ConnectivityManager.TYPE_MOBILE) {
            // EVDO_0, EVDO_A, HSDPA, HSPA, HSUPA, UMTS and LTE count as fast. 1xRTT, CDMA, EDGE,
            // GPRS, IDEN, UNKNOWN and every subtype not listed, such as HSPAP or EHRPD, return
            // false.
            switch (kSubType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unknown
                return false;
            default:
                return false;
            }
        } else {
            return false;
        }
    }

    public static int getChannelType(Context context) {
        String type = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or UMENG_CHANNEL key throws inside the try, leaving type
            // null.
            type = appInfo.metaData.get("UMENG_CHANNEL").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int channel;
        // "eldaren" and any unknown or missing channel map to 0; only "yingyongbao" maps to 1.
        if ("eldaren".equals(type)) {
            channel = 0;
        } else if ("yingyongbao".equals(type)) {
            channel = 1;
        } else {
            channel = 0;
        }

        return channel;
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // Fills dm with the default display's size and density.
        display.getMetrics(dm);
        return dm;
    }

    /**
     * 本应用进程的 importance 是否为 IMPORTANCE_FOREGROUND（以第一个同名进程为准）。
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the first process whose name equals the package name is checked; other processes of
        // the app, such as ones named with a ":" suffix, do not match.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

}
