package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Forwards onViewTap(view, x, y) to PhotoFragment.onViewTap. Holds the fragment strongly for as long as it
 * stays registered.
 */
final class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    private final PhotoFragment target;

    private PhotoTapListener(PhotoFragment target) {
        this.target = target;
    }

    public static uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener of(PhotoFragment target) {
        return new PhotoTapListener(target);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        target.onViewTap(view, x, y);
    }
}
