/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressApply, passing the
 * MessageCallback and MessageModel captured at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class ApplyLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private ApplyLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new ApplyLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's boolean goes straight back to Android; true marks the press as consumed, so
        // no ordinary click follows.
        return MessageItemView.onLongPressApply(owner, model, view);
    }
}
