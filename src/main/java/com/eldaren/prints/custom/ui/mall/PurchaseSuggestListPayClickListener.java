package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes pay clicks to the activity. Each create call returns a new listener object.
 */
final class PurchaseSuggestListPayClickListener implements View.OnClickListener {
    private final PurchaseSuggestListActivity activity;

    private PurchaseSuggestListPayClickListener(PurchaseSuggestListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestListActivity activity) {
        return new PurchaseSuggestListPayClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPayClick(v);
    }
}
