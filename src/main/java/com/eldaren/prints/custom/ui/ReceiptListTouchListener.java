/*
 * One shared touch listener with no fields, which delegates every event to ReceiptListActivity's
 * static passTouchThrough.
 */
package com.eldaren.prints.custom.ui;

import android.view.MotionEvent;
import android.view.View;

final class ReceiptListTouchListener implements View.OnTouchListener {
    /**
     * Created eagerly as a single instance; it has no fields, so many views can share it.
     */
    private static final ReceiptListTouchListener INSTANCE = new ReceiptListTouchListener();

    private ReceiptListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The returned boolean tells Android whether the event was consumed.
        return ReceiptListActivity.passTouchThrough(view, event);
    }
}
