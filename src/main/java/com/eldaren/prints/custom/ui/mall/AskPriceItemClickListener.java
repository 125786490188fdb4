/*
 * Turns a view click into AskPriceActivity.removeImage for one fixed position, so each image view
 * needs its own listener built through create.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

final class AskPriceItemClickListener implements View.OnClickListener {
    private final AskPriceActivity activity;
    /**
     * Captured once at creation and never updated, so it is the index as it was when create was
     * called.
     */
    private final int position;

    private AskPriceItemClickListener(AskPriceActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(AskPriceActivity activity, int position) {
        return new AskPriceItemClickListener(activity, position);
    }

    @Override
    public void onClick(View v) {
        activity.removeImage(position, v);
    }
}
