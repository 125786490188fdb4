package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes clicks to the activity's dialog dismissal, passing the clicked view through unchanged.
 */
final class PurchaseSuggestDismissDialogClickListener implements View.OnClickListener {
    private final PurchaseSuggestActivity activity;

    private PurchaseSuggestDismissDialogClickListener(PurchaseSuggestActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseSuggestActivity activity) {
        return new PurchaseSuggestDismissDialogClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(v);
    }
}
