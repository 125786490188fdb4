/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressUrl, passing the
 * MessageCallback and MessageModel captured at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class UrlLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private UrlLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new UrlLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's result is returned as is; under Android's rule, true consumes the press and
        // prevents the click.
        return MessageItemView.onLongPressUrl(owner, model, view);
    }
}
