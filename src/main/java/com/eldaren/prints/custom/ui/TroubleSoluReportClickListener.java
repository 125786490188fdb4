/*
 * Ties a click to callReporter on TroubleSoluActivity, passing the TroubleReportModel and position
 * bound at create, followed by the clicked view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleReportModel;


final class TroubleSoluReportClickListener implements View.OnClickListener {
    private final TroubleSoluActivity activity;
    private final TroubleReportModel model;
    /**
     * Captured at create and never updated, so every click reports the position this listener was
     * built for.
     */
    private final int position;

    private TroubleSoluReportClickListener(TroubleSoluActivity activity, TroubleReportModel model, int position) {
        this.activity = activity;
        this.model = model;
        this.position = position;
    }

    public static View.OnClickListener create(TroubleSoluActivity activity, TroubleReportModel model, int position) {
        return new TroubleSoluReportClickListener(activity, model, position);
    }

    @Override
    public void onClick(View view) {
        activity.callReporter(model, position, view);
    }
}
