// Stand-in for the Baidu map SDK's geocoder (not served); a plain stand-in that lets the app run:
// no map service is reachable, so the location is not looked up. Every geocode request answers,
// on the main thread, with a found result whose location is 0,0.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (target == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(new GeoCodeResult(new LatLng(0, 0)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
