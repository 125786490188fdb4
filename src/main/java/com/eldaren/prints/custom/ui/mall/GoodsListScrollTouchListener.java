/*
 * Touch listener bound to one activity that hands each touch to the instance method
 * GoodsListActivity.onSearchTouch and returns its result, which Android reads as whether the event
 * was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class GoodsListScrollTouchListener implements View.OnTouchListener {
    private final GoodsListActivity activity;

    private GoodsListScrollTouchListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(GoodsListActivity activity) {
        return new GoodsListScrollTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onSearchTouch(v, event);
    }
}
