/*
 * A single shared touch listener for the order list that forwards each touch to
 * OrderListFragment.onListTouch; that method returns false, so the list's own touch handling still
 * runs.
 */
package com.eldaren.prints.custom.ui.mall.orders;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
    private static final NoopTouchListener instance = new NoopTouchListener();

    private NoopTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return OrderListFragment.onListTouch(v, event);
    }
}
