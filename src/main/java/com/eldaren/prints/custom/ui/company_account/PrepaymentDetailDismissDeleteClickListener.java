/*
 * Forwards each click, with the clicked view, to PrepaymentDetailActivity.dismissDeleteDialog; it
 * holds nothing but that activity, and instances come only from create since the constructor is
 * private.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

final class PrepaymentDetailDismissDeleteClickListener implements View.OnClickListener {

    private final PrepaymentDetailActivity activity;

    private PrepaymentDetailDismissDeleteClickListener(PrepaymentDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrepaymentDetailActivity activity) {
        return new PrepaymentDetailDismissDeleteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissDeleteDialog(view);
    }

}
