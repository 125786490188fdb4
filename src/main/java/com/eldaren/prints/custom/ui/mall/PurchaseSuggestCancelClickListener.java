package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Forwards a click, with the clicked view, to onCancelClick on the purchase suggest activity.
 */
final class PurchaseSuggestCancelClickListener implements View.OnClickListener {
    private final PurchaseSuggestActivity activity;

    private PurchaseSuggestCancelClickListener(PurchaseSuggestActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestActivity activity) {
        return new PurchaseSuggestCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick(view);
    }
}
