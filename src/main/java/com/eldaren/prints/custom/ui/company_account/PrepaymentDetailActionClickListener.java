package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

/**
 * Click handler that forwards the clicked view to dismissDeleteDialog on the activity given at
 * creation.
 */
final class PrepaymentDetailActionClickListener implements View.OnClickListener {

    private final PrepaymentDetailActivity activity;

    private PrepaymentDetailActionClickListener(PrepaymentDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrepaymentDetailActivity activity) {
        return new PrepaymentDetailActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissDeleteDialog(view);
    }

}
