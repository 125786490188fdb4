/*
 * Click listener that passes the bound ExtModel and the tapped view to the owner's callContact on
 * every tap.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.models.chat.ExtModel;

final class CallContactClick implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ExtModel model;

    private CallContactClick(MessageItemView2 owner, ExtModel model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * The private constructor leaves this factory as the only entry; owner and model cannot change
     * afterwards.
     */
    public static View.OnClickListener create(MessageItemView2 owner, ExtModel model) {
        return new CallContactClick(owner, model);
    }

    @Override
    public void onClick(View view) {
        owner.callContact(model, view);
    }
}
