/*
 * Click listener that forwards each tap to the owner's openUserCard with the ExtModel bound at
 * creation and the tapped view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.models.chat.ExtModel;

final class UserCardClick implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ExtModel model;

    private UserCardClick(MessageItemView2 owner, ExtModel model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * This factory is the only way to build the listener; owner and model are final once it
     * returns.
     */
    public static View.OnClickListener create(MessageItemView2 owner, ExtModel model) {
        return new UserCardClick(owner, model);
    }

    @Override
    public void onClick(View view) {
        owner.openUserCard(model, view);
    }
}
