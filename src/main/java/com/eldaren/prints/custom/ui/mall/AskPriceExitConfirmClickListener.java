package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes clicks to the activity's exit confirmation. A new instance is made per create call.
 */
final class AskPriceExitConfirmClickListener implements View.OnClickListener {
    private final AskPriceActivity activity;

    private AskPriceExitConfirmClickListener(AskPriceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AskPriceActivity activity) {
        return new AskPriceExitConfirmClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onExitConfirm(v);
    }
}
