/*
 * Click listener that hands the clicked view to GoodsListActivity.closeActivity; it keeps no state
 * besides the activity reference it was created with.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

final class GoodsListClickListener implements View.OnClickListener {
    private final GoodsListActivity activity;

    private GoodsListClickListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GoodsListActivity activity) {
        return new GoodsListClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity(v);
    }
}
