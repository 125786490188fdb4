/*
 * Forwards touch events on its view to PopularityListActivity.onTopTouch and returns that method's
 * result, which tells Android whether the event was consumed.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.view.MotionEvent;
import android.view.View;

final class PopularityTopTouchListener implements View.OnTouchListener {
    private final PopularityListActivity activity;

    private PopularityTopTouchListener(PopularityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new listener tied to the given activity.
     */
    public static View.OnTouchListener create(PopularityListActivity activity) {
        return new PopularityTopTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return activity.onTopTouch(v, event);
    }
}
