/*
 * Broadcast receiver that calls one registered listener when the trouble-submitted action arrives;
 * each setListener call replaces the previous listener, and null turns the calls off.
 */
package com.eldaren.prints.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "trouble submitted" broadcast and tells the listener, which refreshes its lists.
 */
public class PrintsTroubleSubmitSuccessReceiver extends BroadcastReceiver {

    /**
     * Senders must use exactly this action string, because onReceive ignores every other action.
     */
    public static final String ACTION_TROUBLE_SUBMIT_SUCCESS = "com.eldaren.prints.custom.action_trouble_submit_successed";

    private OnSubmitSuccessListener listener;

    public void setListener(OnSubmitSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, another action or no listener makes the broadcast a no-op.
        if (intent != null && ACTION_TROUBLE_SUBMIT_SUCCESS.equals(intent.getAction()) && listener != null) {
            listener.onSubmitSuccess();
        }
    }

    public interface OnSubmitSuccessListener {
        void onSubmitSuccess();
    }
}
