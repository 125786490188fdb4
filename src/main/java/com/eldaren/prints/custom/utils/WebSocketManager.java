/*
 * Holds the app's single autobahn WebSocket connection and a Handler bound to the main looper.
 * Text and binary frames go out only while the connection reports connected. A text send while
 * disconnected posts a ManagerStartRunnable, which calls reconnect() on the main thread. The two
 * send methods are synchronized on the instance, while connect and disconnect are not.
 */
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

public class WebSocketManager {

    public static final String TAG = WebSocketManager.class.getSimpleName();

    private de.tavendo.autobahn.WebSocketConnection connection;
    private Handler mainHandler;

    private WebSocketManager() {
        // The connection and handler are created once here and never reassigned.
        connection = new de.tavendo.autobahn.WebSocketConnection();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static WebSocketManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The payload goes to connection.sendTextMessage(payload) only when connection.isConnected() returns true. Otherwise a
     * reconnect is posted to the main thread and this payload is dropped, not queued.
     */
    public synchronized void sendText(String payload) {
        if (connection != null) {
            if (connection.isConnected()) {
                connection.sendTextMessage(payload);
            } else {
                mainHandler.post(ManagerStartRunnable.create(WebSocketManager.this));
            }
        }
    }

    /**
     * A WebSocketException is swallowed; connection.disconnect() then runs only if connection.isConnected() returns
     * true.
     */
    public void connect(String wsUri, de.tavendo.autobahn.WebSocketConnectionHandler handler) {
        try {
            if (!connection.isConnected()) connection.connect(wsUri, handler);
        } catch (WebSocketException ex) {
            if (connection.isConnected()) connection.disconnect();
        }
    }

    /**
     * Null or empty payloads are ignored. Unlike sendText, nothing is posted when connection.isConnected()
     * returns false.
     */
    public synchronized void sendBytes(byte[] payload) {
        if (connection != null && payload != null && payload.length > 0) {
            if (connection.isConnected()) {
                connection.sendBinaryMessage(payload);
            }
        }
    }

    /**
     * True if any network reported by getAllNetworkInfo is CONNECTED; a null manager, a null array
     * or any exception gives false.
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
                    // Keeps scanning after a match; the result only ever changes from false to
                    // true.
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
        if (connection.isConnected()) connection.disconnect();
    }

    /**
     * Leaves the connection itself alone: it sends message what=1 to MessageManager's handler and
     * starts the push service with the application context.
     */
    public void reconnect() {
        MessageManager.getInstance().getHandler().obtainMessage(1).sendToTarget();
        ActivityNavigator.startPushService(MyApplication.getInstance());
    }

    /**
     * Class initialization runs on the first getInstance call, and the JVM runs it once, so
     * exactly one manager exists.
     */
    private static class SingletonHolder {
        private static final WebSocketManager instance = new WebSocketManager();
    }
}
