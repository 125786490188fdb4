/*
 * Forwards touch events on its view to PopularityListActivity.onRankTouch and returns that
 * method's result, which tells Android whether the event was consumed.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.view.MotionEvent;
import android.view.View;

final class PopularityRankTouchListener implements View.OnTouchListener {
    private final PopularityListActivity activity;

    private PopularityRankTouchListener(PopularityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new listener tied to the given activity.
     */
    public static View.OnTouchListener create(PopularityListActivity activity) {
        return new PopularityRankTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return activity.onRankTouch(v, event);
    }
}
