/*
 * Holds the fragment it was created for and forwards clicks on the empty-state reload button to
 * that fragment's onReloadClicked.
 */
package com.eldaren.prints.custom.ui.mall.orders;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private final OrderListFragment fragment;

    private ReloadClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OrderListFragment fragment) {
        return new ReloadClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onReloadClicked(v);
    }
}
