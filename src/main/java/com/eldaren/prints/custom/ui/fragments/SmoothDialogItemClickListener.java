package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Passes a(dialog, item, view, position) unchanged to SmoothImageFragment.onDialogItemClick, which
 * acts only on position 0.
 */
final class SmoothDialogItemClickListener implements com.a.a.m {
    private final SmoothImageFragment target;

    private SmoothDialogItemClickListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static com.a.a.m of(SmoothImageFragment target) {
        return new SmoothDialogItemClickListener(target);
    }

    @Override
    public void a(com.a.a.a dialog, Object item, View view, int position) {
        target.onDialogItemClick(dialog, item, view, position);
    }
}
