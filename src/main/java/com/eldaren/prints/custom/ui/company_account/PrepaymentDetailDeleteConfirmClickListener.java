/*
 * Forwards each click, with the clicked view, to PrepaymentDetailActivity.onDeleteConfirmed; it
 * holds nothing but that activity, and instances come only from create since the constructor is
 * private.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

final class PrepaymentDetailDeleteConfirmClickListener implements View.OnClickListener {

    private final PrepaymentDetailActivity activity;

    private PrepaymentDetailDeleteConfirmClickListener(PrepaymentDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PrepaymentDetailActivity activity) {
        return new PrepaymentDetailDeleteConfirmClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteConfirmed(view);
    }

}
