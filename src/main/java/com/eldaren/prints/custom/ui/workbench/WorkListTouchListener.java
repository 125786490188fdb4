/*
 * Shared stateless touch listener that delegates each touch to the static
 * WorkListActivity.handleTouch, whose boolean result decides whether the touch is consumed.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.view.MotionEvent;
import android.view.View;

final class WorkListTouchListener implements View.OnTouchListener {

    private static final WorkListTouchListener INSTANCE = new WorkListTouchListener();

    private WorkListTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return WorkListActivity.handleTouch(view, motionEvent);
    }
}
