/*
 * Forwards a click on the quit dialog's confirm button to the repay activity's onQuitConfirmed,
 * which dismisses the dialog and then closes the screen.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.view.View;

final class ConfirmQuitListener implements View.OnClickListener {
    private final CreditPaperRepayActivity activity;

    private ConfirmQuitListener(CreditPaperRepayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CreditPaperRepayActivity activity) {
        return new ConfirmQuitListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onQuitConfirmed(v);
    }
}
