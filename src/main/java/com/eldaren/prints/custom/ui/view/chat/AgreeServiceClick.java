/*
 * Click listener that hands each tap to the owning MessageItemView2's agreeService, along with the
 * ExtModel bound when the listener was built and the tapped view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.models.chat.ExtModel;

final class AgreeServiceClick implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ExtModel model;

    private AgreeServiceClick(MessageItemView2 owner, ExtModel model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * The constructor is private, so this factory is the only way in; both references stay fixed
     * for the listener's life.
     */
    public static View.OnClickListener create(MessageItemView2 owner, ExtModel model) {
        return new AgreeServiceClick(owner, model);
    }

    @Override
    public void onClick(View view) {
        owner.agreeService(model, view);
    }
}
