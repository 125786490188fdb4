/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressOrder with the
 * MessageCallback and MessageModel fixed at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class OrderLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private OrderLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new OrderLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The result goes straight back to Android; returning true consumes the long press and
        // suppresses the following click.
        return MessageItemView.onLongPressOrder(owner, model, view);
    }
}
