/*
 * Forwards each brand-row selection from BrandListAdapter to BrandSelectView.onItemClick, so the
 * adapter's listener interface reaches the view's package-private click handler without the view
 * implementing that interface itself.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.View;

import com.eldaren.prints.custom.adapter3.BrandListAdapter;

final class BrandItemClickBridge implements BrandListAdapter.OnBrandSelectedListener {
    private final BrandSelectView owner;

    private BrandItemClickBridge(BrandSelectView owner) {
        this.owner = owner;
    }

    public static BrandListAdapter.OnBrandSelectedListener create(BrandSelectView owner) {
        return new BrandItemClickBridge(owner);
    }

    @Override
    public void onSelected(View view, int position) {
        owner.onItemClick(view, position);
    }
}
