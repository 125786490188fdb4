/*
 * Long-click listener that defers to the static MessageItemView.onLongPressVideo with the
 * MessageCallback and MessageModel fixed at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class VideoLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private VideoLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new VideoLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The boolean goes back to Android unchanged; true consumes the long press, so no ordinary
        // click follows.
        return MessageItemView.onLongPressVideo(owner, model, view);
    }
}
