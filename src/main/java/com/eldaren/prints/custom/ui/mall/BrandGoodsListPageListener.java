/*
 * Forwards a CategorySelectView selection to BrandGoodsListActivity.selectCategory, passing the
 * selected position and tag exactly as received.
 */
package com.eldaren.prints.custom.ui.mall;

import com.eldaren.prints.custom.ui.view.CategorySelectView;

final class BrandGoodsListPageListener implements CategorySelectView.OnCategorySelectListener {
    /**
     * Strong reference to the activity, kept for as long as the view holds this listener.
     */
    private final BrandGoodsListActivity activity;

    private BrandGoodsListPageListener(BrandGoodsListActivity activity) {
        this.activity = activity;
    }

    public static CategorySelectView.OnCategorySelectListener create(BrandGoodsListActivity activity) {
        return new BrandGoodsListPageListener(activity);
    }

    @Override
    public void onSelected(int position, String tag) {
        activity.selectCategory(position, tag);
    }
}
