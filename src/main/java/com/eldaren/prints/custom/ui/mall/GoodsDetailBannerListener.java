/*
 * Routes a click on a PrintsAutoPlay banner item to GoodsDetailActivity.viewImage with the clicked
 * view and its position. The listener holds no state beyond the activity reference.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;

final class GoodsDetailBannerListener implements PrintsAutoPlay.PrintsClickListener {
    private final GoodsDetailActivity activity;

    private GoodsDetailBannerListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public static PrintsAutoPlay.PrintsClickListener create(GoodsDetailActivity activity) {
        return new GoodsDetailBannerListener(activity);
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.viewImage(v, position);
    }
}
