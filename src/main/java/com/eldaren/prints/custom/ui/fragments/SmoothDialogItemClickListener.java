/*
 * Bridges the DialogPlus item-click interface to SmoothImageFragment. showSaveDialog creates one
 * through of() for each dialog, and each click is handed on so the fragment can dismiss the dialog
 * and save the image.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Passes onItemClick's arguments unchanged to SmoothImageFragment.onDialogItemClick, which
 * acts only on position 0.
 */
final class SmoothDialogItemClickListener implements com.orhanobut.dialogplus.OnItemClickListener {
    private final SmoothImageFragment target;

    private SmoothDialogItemClickListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener of(SmoothImageFragment target) {
        return new SmoothDialogItemClickListener(target);
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
        target.onDialogItemClick(dialog, item, view, position);
    }
}
