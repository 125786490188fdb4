/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressNotice, passing the
 * MessageCallback and MessageModel captured at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class NoticeLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private NoticeLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new NoticeLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's boolean is handed back unchanged; true marks the press as consumed, so
        // Android delivers no click afterwards.
        return MessageItemView.onLongPressNotice(owner, model, view);
    }
}
