package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes cancel clicks to the activity. Keeps a strong reference to it while the view holds this
 * listener.
 */
final class PurchaseSuggestListCancelClickListener implements View.OnClickListener {
    private final PurchaseSuggestListActivity activity;

    private PurchaseSuggestListCancelClickListener(PurchaseSuggestListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestListActivity activity) {
        return new PurchaseSuggestListCancelClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCancelClick(v);
    }
}
