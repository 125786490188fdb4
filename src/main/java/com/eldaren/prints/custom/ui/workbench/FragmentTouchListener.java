/*
 * Shared stateless touch listener for the order work list: each touch goes to
 * OrderWorkFragment.ignoreTouch, and returning false lets the list handle it as usual.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {

    private static final FragmentTouchListener INSTANCE = new FragmentTouchListener();

    private FragmentTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return OrderWorkFragment.ignoreTouch(view, motionEvent);
    }
}
