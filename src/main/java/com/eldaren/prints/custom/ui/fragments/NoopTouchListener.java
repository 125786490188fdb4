/*
 * Shared, stateless touch listener for the pay-order list that delegates to
 * PayOrderListFragment.passThroughTouch, which returns false, so the list's own touch handling
 * still runs.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {

    private static final NoopTouchListener INSTANCE = new NoopTouchListener();

    private NoopTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return PayOrderListFragment.passThroughTouch(view, event);
    }
}
