/*
 * Turns each click on the view it is set on into a call to onSubmitConfirmed on the
 * ReportTroubleActivity given to create, passing the clicked view along.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;


final class ReportTroubleClickListener implements View.OnClickListener {
    private final ReportTroubleActivity activity;

    private ReportTroubleClickListener(ReportTroubleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ReportTroubleActivity activity) {
        return new ReportTroubleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitConfirmed(view);
    }
}
