package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes clicks to the activity to cancel its exit dialog, passing the clicked view along.
 */
final class AskPriceExitCancelClickListener implements View.OnClickListener {
    private final AskPriceActivity activity;

    private AskPriceExitCancelClickListener(AskPriceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AskPriceActivity activity) {
        return new AskPriceExitCancelClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.cancelExitDialog(v);
    }
}
