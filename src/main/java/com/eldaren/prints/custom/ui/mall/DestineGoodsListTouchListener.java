/*
 * Single shared, stateless touch listener that passes every touch to the static
 * DestineGoodsListActivity.ignoreTouch and returns its result, which Android reads as whether the
 * event was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class DestineGoodsListTouchListener implements View.OnTouchListener {
    private static final DestineGoodsListTouchListener instance = new DestineGoodsListTouchListener();

    private DestineGoodsListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return DestineGoodsListActivity.ignoreTouch(v, event);
    }
}
