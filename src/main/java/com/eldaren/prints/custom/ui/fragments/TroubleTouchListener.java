/*
 * Forwards each touch on the trouble list to the fragment, which clears the selected trouble; its
 * false result lets the list scroll and click as usual.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

final class TroubleTouchListener implements View.OnTouchListener {

    private final TroubleListFragment owner;

    private TroubleTouchListener(TroubleListFragment owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(TroubleListFragment owner) {
        return new TroubleTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.dealListViewTouched(v, event);
    }
}
