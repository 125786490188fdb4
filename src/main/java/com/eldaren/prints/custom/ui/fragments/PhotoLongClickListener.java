/*
 * Attached to PhotoFragment's PhotoViewAttacher only when saving is allowed; it forwards the long
 * click to PhotoFragment.onLongClick, which opens the save dialog, and returns that method's
 * result.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class PhotoLongClickListener implements View.OnLongClickListener {
    private final PhotoFragment target;

    private PhotoLongClickListener(PhotoFragment target) {
        this.target = target;
    }

    public static View.OnLongClickListener of(PhotoFragment target) {
        return new PhotoLongClickListener(target);
    }

    @Override
    public boolean onLongClick(View view) {
        return target.onLongClick(view);
    }
}
