package com.eldaren.prints.custom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.message.MessageManager;

import de.tavendo.autobahn.WebSocketException;

/**
 * One shared instance. The holder class is initialised once, on the first getInstance call, which
 * builds the connection and a main-thread handler.
 */
public class WebSocketManager {

    public static final String TAG = WebSocketManager.class.getSimpleName();

    private de.tavendo.autobahn.e connection;
    private Handler mainHandler;

    private WebSocketManager() {
        connection = new de.tavendo.autobahn.e();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static WebSocketManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The payload goes to connection.a(payload) only when connection.a() returns true. Otherwise a
     * reconnect is posted to the main thread and this payload is dropped, not queued.
     */
    public synchronized void sendText(String payload) {
        if (connection != null) {
            if (connection.a()) {
                connection.a(payload);
            } else {
                mainHandler.post(ManagerStartRunnable.create(WebSocketManager.this));
            }
        }
    }

    /**
     * A WebSocketException is swallowed; connection.b() then runs only if connection.a() returns
     * true.
     */
    public void connect(String wsUri, de.tavendo.autobahn.f handler) {
        try {
            if (!connection.a()) connection.a(wsUri, handler);
        } catch (WebSocketException ex) {
            if (connection.a()) connection.b();
        }
    }

    /**
     * Null or empty payloads are ignored. Unlike sendText, nothing is posted when connection.a()
     * returns false.
     */
    public synchronized void sendBytes(byte[] payload) {
        if (connection != null && payload != null && payload.length > 0) {
            if (connection.a()) {
                connection.a(payload);
            }
        }
    }

    /**
     * True if any network reports CONNECTED. A missing ConnectivityManager or any exception gives
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                isNetAvailable = false;
            } else {
                NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
                if (netInfoArray != null) {
                    for (NetworkInfo aNetInfoArray : netInfoArray) {
                        if (aNetInfoArray.getState() == NetworkInfo.State.CONNECTED)
                            isNetAvailable = true;
                    }
                }
            }
        } catch (Exception ex) {
            isNetAvailable = false;
        }
        return isNetAvailable;
    }

    public void disconnect() {
        if (connection.a()) connection.b();
    }

    public void reconnect() {
        // Message 1 goes to the MessageManager handler before the push service is started.
        MessageManager.getInstance().getHandler().obtainMessage(1).sendToTarget();
        ActivityNavigator.startPushService(MyApplication.getInstance());
    }

    private static class SingletonHolder {
        private static final WebSocketManager instance = new WebSocketManager();
    }
}
