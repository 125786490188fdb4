/*
 * Delegates TextView editor actions to onEditorAction on ChatMsgViewHalfActivity and returns its
 * result unchanged. The activity alone decides whether Android treats the action as consumed by
 * this listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.KeyEvent;
import android.widget.TextView;

final class HalfActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityEditorActionListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
