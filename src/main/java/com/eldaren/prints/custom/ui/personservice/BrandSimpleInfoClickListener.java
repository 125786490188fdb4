/*
 * Sends each click to the simple-info activity's back handler, so any view using this listener
 * acts as a back control.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class BrandSimpleInfoClickListener implements View.OnClickListener {
    private final BrandSimpleInfoActivity activity;

    private BrandSimpleInfoClickListener(BrandSimpleInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener that holds the activity for as long as the view keeps the listener.
     */
    public static View.OnClickListener create(BrandSimpleInfoActivity activity) {
        return new BrandSimpleInfoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClick(v);
    }
}
