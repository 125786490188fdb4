/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressImage with the
 * MessageCallback and MessageModel fixed at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class ImageLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private ImageLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new ImageLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The returned boolean goes straight to Android; true consumes the press and suppresses
        // the ordinary click.
        return MessageItemView.onLongPressImage(owner, model, view);
    }
}
