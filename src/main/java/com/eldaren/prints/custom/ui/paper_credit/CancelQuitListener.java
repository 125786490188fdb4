/*
 * Forwards a click on the quit dialog's cancel button to the repay activity's onQuitCancelled,
 * which dismisses the dialog and keeps the screen open.
 */
package com.eldaren.prints.custom.ui.paper_credit;

import android.view.View;

final class CancelQuitListener implements View.OnClickListener {
    private final CreditPaperRepayActivity activity;

    private CancelQuitListener(CreditPaperRepayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CreditPaperRepayActivity activity) {
        return new CancelQuitListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onQuitCancelled(v);
    }
}
