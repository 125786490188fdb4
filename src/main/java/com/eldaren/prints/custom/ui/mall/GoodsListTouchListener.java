/*
 * Shared, stateless touch listener delegating every touch to the static
 * GoodsListActivity.onSearchListTouch; unlike GoodsListScrollTouchListener it needs no activity
 * instance.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class GoodsListTouchListener implements View.OnTouchListener {
    private static final GoodsListTouchListener instance = new GoodsListTouchListener();

    private GoodsListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return GoodsListActivity.onSearchListTouch(v, event);
    }
}
