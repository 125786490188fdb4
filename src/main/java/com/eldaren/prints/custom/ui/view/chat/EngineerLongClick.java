/*
 * Long-click listener that defers to the static MessageItemView.onLongPressEngineer with the
 * MessageCallback and MessageModel captured at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class EngineerLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private EngineerLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new EngineerLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's boolean is passed back untouched; true tells Android the long press is
        // handled, so no click follows it.
        return MessageItemView.onLongPressEngineer(owner, model, view);
    }
}
