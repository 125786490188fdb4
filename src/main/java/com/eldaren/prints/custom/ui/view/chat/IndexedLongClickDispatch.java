/*
 * Plain click listener whose onClick forwards the bound ItemClickCallback, a fixed index and the
 * tapped view to the owner's dispatchLongClick.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;

final class IndexedLongClickDispatch implements View.OnClickListener {
    private final MessageItemView2 owner;
    private final ItemClickCallback item;
    /**
     * The index is captured once at creation, so a listener built for index 0 keeps reporting 0
     * even if the items behind it shift.
     */
    private final int index;

    private IndexedLongClickDispatch(MessageItemView2 owner, ItemClickCallback item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    public static View.OnClickListener create(MessageItemView2 owner, ItemClickCallback item, int index) {
        return new IndexedLongClickDispatch(owner, item, index);
    }

    @Override
    public void onClick(View view) {
        owner.dispatchLongClick(item, index, view);
    }
}
