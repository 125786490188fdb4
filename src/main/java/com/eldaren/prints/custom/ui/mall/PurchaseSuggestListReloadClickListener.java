/*
 * View click listener whose only action is to call PurchaseSuggestListActivity.onCancelClick with
 * the clicked view; it holds no state beyond the activity reference.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

final class PurchaseSuggestListReloadClickListener implements View.OnClickListener {
    private final PurchaseSuggestListActivity activity;

    private PurchaseSuggestListReloadClickListener(PurchaseSuggestListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestListActivity activity) {
        return new PurchaseSuggestListReloadClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCancelClick(v);
    }
}
