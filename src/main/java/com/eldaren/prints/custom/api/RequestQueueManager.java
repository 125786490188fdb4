/*
 * Holds a single process-wide Volley RequestQueue. initRequestQueue creates and starts it once,
 * using double-checked locking on a volatile field, and getRequestQueue returns it, or null before
 * initialization.
 */
package com.eldaren.prints.custom.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {

    private static volatile RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void initRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (RequestQueueManager.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                    requestQueue.start();
                }
            }
        }
    }
}
