/*
 * Forwards TextView editor actions to the chat activity's onEditorAction and returns the
 * activity's boolean result as is. That result alone decides whether Android treats the action as
 * consumed by this listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.KeyEvent;
import android.widget.TextView;

final class ChatActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final ChatMsgViewActivity activity;

    private ChatActivityEditorActionListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(ChatMsgViewActivity activity) {
        return new ChatActivityEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
