package com.eldaren.prints.custom.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.eldaren.prints.custom.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Runs a repeating heartbeat that asks PushService to ping every 30 s until this service is
 * destroyed.
 */
public class BaseService extends Service {
    private static final String TAG = BaseService.class.getSimpleName();

    private HeartBeatHandler heartBeatHandler;

    private void sendHeartBeat() {
        Intent service = new Intent(this, PushService.class);
        service.setAction("com.eldaren.prints.custom.action_alarm_heart_beat");
        startService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued beat ends the loop, because each beat schedules the next one.
        if (heartBeatHandler != null && heartBeatHandler.hasMessages(1))
            heartBeatHandler.removeMessages(1);

        sendBroadcast(new Intent("com.prints.custom.base_service.killed"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "yh onStartCommand");
        if (heartBeatHandler == null) {
            heartBeatHandler = new HeartBeatHandler(this);
        }
        // 使用EmptyMessage来重复产生心跳包
        heartBeatHandler.sendEmptyMessage(1);

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Holds the service weakly so queued beats do not keep a destroyed service alive; once it is
     * gone, messages are ignored.
     */
    static class HeartBeatHandler extends Handler {

        private WeakReference<BaseService> serviceRef;

        public HeartBeatHandler(BaseService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseService service = serviceRef.get();
            if (service == null)
                return;

            switch (msg.what) {
                case 1: {
                    service.sendHeartBeat();
                    // Clearing any queued beat before scheduling the next keeps a single pending
                    // beat, even if onStartCommand posted an extra one.
                    if (hasMessages(1)) {
                        removeMessages(1);
                    }
                    sendEmptyMessageDelayed(1, 30 * 1000L);
                    break;
                }
            }
        }
    }
}
