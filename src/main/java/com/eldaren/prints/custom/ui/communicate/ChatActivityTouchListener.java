/*
 * Touch listener that delegates every touch event to the activity's onInputTouch and returns its
 * result. Under Android's contract, that result tells the view whether the event was consumed.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.MotionEvent;
import android.view.View;

final class ChatActivityTouchListener implements View.OnTouchListener {
    private final ChatMsgViewActivity activity;

    private ChatActivityTouchListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ChatMsgViewActivity activity) {
        return new ChatActivityTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onInputTouch(v, event);
    }
}
