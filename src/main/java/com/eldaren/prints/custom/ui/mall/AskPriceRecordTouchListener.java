/*
 * Single shared, stateless touch listener that hands every touch to the static
 * AskPriceRecordActivity.ignoreTouch and returns its result, which Android reads as whether the
 * event was consumed.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.MotionEvent;
import android.view.View;

final class AskPriceRecordTouchListener implements View.OnTouchListener {
    private static final AskPriceRecordTouchListener instance = new AskPriceRecordTouchListener();

    private AskPriceRecordTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return AskPriceRecordActivity.ignoreTouch(v, event);
    }
}
