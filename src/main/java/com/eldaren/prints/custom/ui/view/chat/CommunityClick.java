/*
 * Click listener that routes each tap to the owner's openCommunity, supplying the ExtModel bound
 * at creation and the tapped view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.models.chat.ExtModel;

final class CommunityClick implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ExtModel model;

    private CommunityClick(MessageItemView2 owner, ExtModel model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * Because the model is captured here, a listener must be rebuilt whenever the row shows a
     * different ExtModel.
     */
    public static View.OnClickListener create(MessageItemView2 owner, ExtModel model) {
        return new CommunityClick(owner, model);
    }

    @Override
    public void onClick(View view) {
        owner.openCommunity(model, view);
    }
}
