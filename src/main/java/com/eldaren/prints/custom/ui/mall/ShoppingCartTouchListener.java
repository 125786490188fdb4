/*
 * Single shared, stateless touch listener that passes every touch to the static
 * ShoppingCartActivity.ignoreTouch and returns its result, which Android reads as whether the
 * event was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class ShoppingCartTouchListener implements View.OnTouchListener {
    private static final ShoppingCartTouchListener instance = new ShoppingCartTouchListener();

    private ShoppingCartTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ShoppingCartActivity.ignoreTouch(v, event);
    }
}
