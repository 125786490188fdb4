/*
 * Single shared, stateless touch listener that passes every touch to the static
 * BrandGoodsListActivity.ignoreTouch and returns its result, which Android reads as whether the
 * event was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class BrandGoodsListTouchListener implements View.OnTouchListener {
    private static final BrandGoodsListTouchListener instance = new BrandGoodsListTouchListener();

    private BrandGoodsListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BrandGoodsListActivity.ignoreTouch(v, event);
    }
}
