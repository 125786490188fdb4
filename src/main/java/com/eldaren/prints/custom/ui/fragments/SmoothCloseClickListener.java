/*
 * Cancel-click handler for SmoothImageFragment's save dialog, created through of() in
 * showSaveDialog; it calls SmoothImageFragment.dismissDialog, which dismisses the dialog and
 * prints any exception.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class SmoothCloseClickListener implements View.OnClickListener {
    private final SmoothImageFragment target;

    private SmoothCloseClickListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(SmoothImageFragment target) {
        return new SmoothCloseClickListener(target);
    }

    @Override
    public void onClick(View view) {
        target.dismissDialog(view);
    }
}
