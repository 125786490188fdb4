/*
 * Relays a BrandSelectView selection to GoodsListActivity.applyBrandFilter, passing the selected
 * position and tag unchanged; create builds a new instance on each call.
 */
package com.eldaren.prints.custom.ui.mall;

import com.eldaren.prints.custom.ui.view.BrandSelectView;

final class GoodsListTabListener implements BrandSelectView.OnBrandSelectListener {
    private final GoodsListActivity activity;

    private GoodsListTabListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public static BrandSelectView.OnBrandSelectListener create(GoodsListActivity activity) {
        return new GoodsListTabListener(activity);
    }

    @Override
    public void onSelected(int position, String tag) {
        activity.applyBrandFilter(position, tag);
    }
}
