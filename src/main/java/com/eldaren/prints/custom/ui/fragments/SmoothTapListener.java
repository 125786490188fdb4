/*
 * Receives single taps on SmoothImageFragment's image from its PhotoViewAttacher and passes them
 * on to onViewTap, which calls the host's TapCallback when one is set.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Forwards onViewTap(view, x, y) to SmoothImageFragment.onViewTap and holds the fragment strongly while
 * registered.
 */
final class SmoothTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    private final SmoothImageFragment target;

    private SmoothTapListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener of(SmoothImageFragment target) {
        return new SmoothTapListener(target);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        target.onViewTap(view, x, y);
    }
}
