/*
 * Forwards a click to removeImage on the ReportTroubleActivity, together with the position
 * captured in create and the clicked view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;


final class ReportTroubleItemClickListener implements View.OnClickListener {
    private final ReportTroubleActivity activity;
    /**
     * Fixed at create; a click passes this stored index rather than one read from the view.
     */
    private final int position;

    private ReportTroubleItemClickListener(ReportTroubleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(ReportTroubleActivity activity, int position) {
        return new ReportTroubleItemClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.removeImage(position, view);
    }
}
