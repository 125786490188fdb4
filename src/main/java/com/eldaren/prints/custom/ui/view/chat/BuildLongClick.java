/*
 * Long-click listener that delegates to the static MessageItemView.onLongPressBuild with the
 * MessageCallback and MessageModel fixed at creation and the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class BuildLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private BuildLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new BuildLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // The helper's result is returned unchanged; under Android's rule, true consumes the press
        // and suppresses the following click.
        return MessageItemView.onLongPressBuild(owner, model, view);
    }
}
