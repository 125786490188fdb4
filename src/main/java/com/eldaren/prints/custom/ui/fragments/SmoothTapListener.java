package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

/**
 * Forwards a(view, x, y) to SmoothImageFragment.onViewTap and holds the fragment strongly while
 * registered.
 */
final class SmoothTapListener implements uk.co.senab.photoview.d.d_2 {
    private final SmoothImageFragment target;

    private SmoothTapListener(SmoothImageFragment target) {
        this.target = target;
    }

    public static uk.co.senab.photoview.d.d_2 of(SmoothImageFragment target) {
        return new SmoothTapListener(target);
    }

    @Override
    public void a(View view, float x, float y) {
        target.onViewTap(view, x, y);
    }
}
