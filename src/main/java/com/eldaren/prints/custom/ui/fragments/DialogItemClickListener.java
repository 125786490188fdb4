/*
 * Bridges the DialogPlus item-click interface to PhotoFragment, whose save dialog creates one
 * through of() each time it opens; the listener holds no state beyond its target fragment.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Passes onItemClick's arguments unchanged to PhotoFragment.onDialogItemClick, which acts
 * only on position 0.
 */
final class DialogItemClickListener implements com.orhanobut.dialogplus.OnItemClickListener {
    private final PhotoFragment target;

    private DialogItemClickListener(PhotoFragment target) {
        this.target = target;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener of(PhotoFragment target) {
        return new DialogItemClickListener(target);
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
        target.onDialogItemClick(dialog, item, view, position);
    }
}
