/*
 * Long-click listener that defers to the static MessageItemView.onLongPressCommunity, handing it
 * the MessageCallback and MessageModel fixed at creation plus the pressed view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

final class CommunityLongClick implements View.OnLongClickListener {
    private final MessageCallback owner;
    private final MessageModel model;

    private CommunityLongClick(MessageCallback owner, MessageModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnLongClickListener create(MessageCallback owner, MessageModel model) {
        return new CommunityLongClick(owner, model);
    }

    @Override
    public boolean onLongClick(View view) {
        // Whatever boolean the helper returns reaches Android as is; true consumes the press and
        // stops a normal click from firing.
        return MessageItemView.onLongPressCommunity(owner, model, view);
    }
}
