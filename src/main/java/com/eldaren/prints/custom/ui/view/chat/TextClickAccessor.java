/*
 * Click listener that passes two strings fixed at creation, and the tapped view, to the owner's
 * openVideoPlayer on every tap.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

final class TextClickAccessor implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final String first;
    private final String second;

    private TextClickAccessor(MessageItemView2 owner, String first, String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public static View.OnClickListener create(MessageItemView2 owner, String first, String second) {
        return new TextClickAccessor(owner, first, second);
    }

    @Override
    public void onClick(View view) {
        // first and second keep their order as the first two arguments, so swapping them when
        // calling create swaps them here too.
        owner.openVideoPlayer(first, second, view);
    }
}
