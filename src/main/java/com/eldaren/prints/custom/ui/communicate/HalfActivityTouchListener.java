/*
 * Touch listener that sends every touch event to onChatListTouch on ChatMsgViewHalfActivity and
 * returns its result. A true result tells Android the event was consumed.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.MotionEvent;
import android.view.View;

final class HalfActivityTouchListener implements View.OnTouchListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityTouchListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onChatListTouch(v, event);
    }
}
