/*
 * Single shared, stateless touch listener that passes every touch to the static
 * PurchaseSuggestListActivity.onListTouch and returns its result, which Android reads as whether
 * the event was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseSuggestListTouchListener implements View.OnTouchListener {
    private static final PurchaseSuggestListTouchListener instance = new PurchaseSuggestListTouchListener();

    private PurchaseSuggestListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PurchaseSuggestListActivity.onListTouch(v, event);
    }
}
