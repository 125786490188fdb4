/*
 * Long-click listener that defers to the static MessageItemView.onLongPressRecv with the
 * MessageCallback and MessageModel captured at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class RecvLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private RecvLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new RecvLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's boolean reaches Android untouched; true means the press is handled and no
        // ordinary click follows.
        return MessageItemView.onLongPressRecv(owner, model, view);
    }
}
