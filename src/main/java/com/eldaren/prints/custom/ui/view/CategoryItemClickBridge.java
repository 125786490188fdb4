/*
 * Forwards each category-row selection from CategoryAdapter to CategorySelectView.onItemClick,
 * letting the adapter's listener interface reach the view's package-private click handler without
 * the view implementing that interface.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.View;

import com.eldaren.prints.custom.adapter3.CategoryAdapter;

final class CategoryItemClickBridge implements CategoryAdapter.OnCategorySelectedListener {
    private final CategorySelectView categoryView;

    private CategoryItemClickBridge(CategorySelectView categoryView) {
        this.categoryView = categoryView;
    }

    public static CategoryAdapter.OnCategorySelectedListener create(CategorySelectView categoryView) {
        return new CategoryItemClickBridge(categoryView);
    }

    @Override
    public void onCategorySelected(View view, int position) {
        categoryView.onItemClick(view, position);
    }
}
