package com.eldaren.prints.custom.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MessageUtils;

import de.tavendo.autobahn.WebSocketConnectionHandler;

public class PushService extends IntentService {
    private static final String TAG = PushService.class.getSimpleName();
    /**
     * Also acts as the reconnect switch: any value above zero lets onClose schedule a retry, and
     * the stop action sets it to 0.
     */
    private static int keepAliveInterval = 30 * 1000;

    /**
     * Counts consecutive closes since the last successful open; onOpen resets it.
     */
    private int reconnectCount;

    /**
     * Static so that every short-lived IntentService instance hands the same handler to the
     * session; it is created only while still null.
     */
    private static WebSocketHandler webSocket;

    public PushService() {
        super("PushService");
    }

    /**
     * 停止WebSocket服务
     *
     * @param context 上下文
     */
    public static void requestStop(Context context) {
        Intent service = new Intent(context, PushService.class);
        service.setAction("com.eldaren.prints.custom.action_stop_websocket_service");
        context.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (webSocket == null) {
            webSocket = new WebSocketHandler();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.eldaren.prints.custom.action_alarm_heart_beat".equals(action)) {
                keepAliveInterval = 30 * 1000;
                ApiRequest.sendPing();
            } else if ("com.eldaren.prints.custom.action_stop_websocket_service".equals(action)) {
                keepAliveInterval = 0;
                MyApplication.session.disconnect();
                stopSelf();
                return;
            }
        }

        // Every handled intent except the stop action, heartbeat included, ends with a connect
        // attempt whenever a token is stored.
        if (!TextUtils.isEmpty(AppPrefs.getToken())) {
            MyApplication.session.connect(UrlConfig.wsConnUrl, webSocket);
        }
    }

    class WebSocketHandler extends WebSocketConnectionHandler {
        private WebSocketHandler() {
        }

        @Override
        public void onOpen() {
            Logger.debug(TAG, "---onOpen---");

            reconnectCount = 0;

            ApiRequest.sendLogin();
            ApiRequest.sendPing();
        }

        @Override
        public void onTextMessage(String payload) {
            if (payload == null) {
                Logger.warn(TAG, "onTextMessage payload is null !");
            } else {
                int cmd = MessageUtils.getCmd(payload);
                if (cmd != -1) {
                    // Command 102 is handled as the heartbeat reply; a -1 from getCmd is dropped
                    // without logging.
                    if (cmd == 102) {
                        Logger.debug(TAG, "-----收到心跳回包-----");
                        ApiRequest.reportTrace(PushService.this, "report_call_trace");

                        sendBroadcast(new Intent("com.eldaren.prints.custom.action_check_unreport_trouble"));
                    } else {
                        Logger.debug(TAG, "onTextMessage=" + payload);
                        MessageManager.getInstance().handleServerMessage(payload);
                    }
                }
            }
        }

        @Override
        public void onClose(int code, String reason) {
            Logger.warn(TAG, "---onClose---");
            if (keepAliveInterval > 0) {
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    Logger.info(TAG, "Do not need reconnect");
                } else if (MyApplication.session.isNetworkAvailable(PushService.this)) {
                    reconnectCount++;
                    // Only the first two closes after an open schedule a retry, each 30 s later on
                    // the main thread; the third and later closes are only logged.
                    if (reconnectCount < 3) {
                        new Handler(getMainLooper()).postDelayed(ReconnectTask.getInstance(), 30 * 1000L);
                    } else {
                        Logger.warn(TAG, "Exceeds the maximum number of reconnection : 3");
                    }
                } else {
                    Logger.warn(TAG, getString(R.string.text_check_network));
                }
            }
        }
    }

    /**
     * ReconnectTask calls this to reconnect with the shared static handler.
     */
    static void connect() {
        MyApplication.session.connect(UrlConfig.wsConnUrl, webSocket);
    }
}
