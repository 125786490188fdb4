package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes pay clicks to the activity. Holds a strong reference, so the activity stays reachable as
 * long as the view keeps this listener.
 */
final class PurchaseSuggestPayClickListener implements View.OnClickListener {
    private final PurchaseSuggestActivity activity;

    private PurchaseSuggestPayClickListener(PurchaseSuggestActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestActivity activity) {
        return new PurchaseSuggestPayClickListener(activity);
    }


    @Override
    public void onClick(View v) {
        activity.onPayClick(v);
    }
}
