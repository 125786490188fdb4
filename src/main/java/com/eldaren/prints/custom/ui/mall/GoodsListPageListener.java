/*
 * Relays a CategorySelectView selection to GoodsListActivity.applyCategoryFilter with the chosen
 * position and tag. GoodsListTabListener does the same for brand selection through
 * applyBrandFilter.
 */
package com.eldaren.prints.custom.ui.mall;

import com.eldaren.prints.custom.ui.view.CategorySelectView;

final class GoodsListPageListener implements CategorySelectView.OnCategorySelectListener {
    private final GoodsListActivity activity;

    private GoodsListPageListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public static CategorySelectView.OnCategorySelectListener create(GoodsListActivity activity) {
        return new GoodsListPageListener(activity);
    }

    @Override
    public void onSelected(int position, String tag) {
        activity.applyCategoryFilter(position, tag);
    }
}
