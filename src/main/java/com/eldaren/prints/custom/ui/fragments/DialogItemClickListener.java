package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Passes a(dialog, item, view, position) unchanged to PhotoFragment.onDialogItemClick, which acts
 * only on position 0.
 */
final class DialogItemClickListener implements com.a.a.m {
    private final PhotoFragment target;

    private DialogItemClickListener(PhotoFragment target) {
        this.target = target;
    }

    public static com.a.a.m of(PhotoFragment target) {
        return new DialogItemClickListener(target);
    }

    @Override
    public void a(com.a.a.a dialog, Object item, View view, int position) {
        target.onDialogItemClick(dialog, item, view, position);
    }
}
