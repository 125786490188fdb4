/*
 * Click listener that reports every tap to the owner's notifyMessageAction with the tapped view;
 * it holds nothing but the owning MessageItemView2.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

final class ViewClickAccessor implements View.OnClickListener {
    private final MessageItemView2 owner;

    private ViewClickAccessor(MessageItemView2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MessageItemView2 owner) {
        return new ViewClickAccessor(owner);
    }

    @Override
    public void onClick(View view) {
        owner.notifyMessageAction(view);
    }
}
