/*
 * Forwards each click to the brand detail activity's back handler, passing the clicked view along.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class BrandDetailBackClickListener implements View.OnClickListener {
    private final BrandDetailActivity activity;

    private BrandDetailBackClickListener(BrandDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * This factory is the only way to build one, since the constructor is private; each call
     * returns a fresh listener.
     */
    public static View.OnClickListener create(BrandDetailActivity activity) {
        return new BrandDetailBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClick(v);
    }
}
