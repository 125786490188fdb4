/*
 * Click handler that holds only the pay details screen and passes each click, with its view, to
 * onGiveUpDismiss.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

final class GiveUpDismissClickListener implements View.OnClickListener {
    private final PayDetailsActivity activity;

    private GiveUpDismissClickListener(PayDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener on every call; the constructor is private.
     */
    public static View.OnClickListener create(PayDetailsActivity activity) {
        return new GiveUpDismissClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onGiveUpDismiss(view);
    }
}
