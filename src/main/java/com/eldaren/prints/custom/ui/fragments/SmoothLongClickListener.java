/*
 * Attached to SmoothImageFragment's PhotoViewAttacher only when saving is allowed; it hands the
 * long click to the fragment, which opens the save dialog and returns false.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class SmoothLongClickListener implements View.OnLongClickListener {
    private final SmoothImageFragment target;

    private SmoothLongClickListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static View.OnLongClickListener of(SmoothImageFragment target) {
        return new SmoothLongClickListener(target);
    }

    @Override
    public boolean onLongClick(View view) {
        return target.onLongClick(view);
    }
}
