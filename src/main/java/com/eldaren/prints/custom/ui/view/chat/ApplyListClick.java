/*
 * Click listener that forwards every tap to the owner's openApplyList with the tapped view; it
 * holds no model, only the owning MessageItemView2.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

final class ApplyListClick implements View.OnClickListener {
    private final MessageItemView2 owner;

    private ApplyListClick(MessageItemView2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MessageItemView2 owner) {
        return new ApplyListClick(owner);
    }

    @Override
    public void onClick(View view) {
        owner.openApplyList(view);
    }
}
