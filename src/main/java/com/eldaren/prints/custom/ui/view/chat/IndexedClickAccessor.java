/*
 * Click listener that sends each tap to the owner's dispatchClick together with an
 * ItemClickCallback and a position index captured at creation.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;

final class IndexedClickAccessor implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ItemClickCallback item;
    /**
     * The index is fixed when the listener is built, so each position needs its own instance; one
     * created with index 2 always reports 2.
     */
    private final int index;

    private IndexedClickAccessor(MessageItemView2 owner, ItemClickCallback item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    public static View.OnClickListener create(MessageItemView2 owner, ItemClickCallback item, int index) {
        return new IndexedClickAccessor(owner, item, index);
    }

    @Override
    public void onClick(View view) {
        owner.dispatchClick(item, index, view);
    }
}
