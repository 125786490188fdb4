/*
 * Binds a TroubleTraceModel to a view click: each click calls callTrouble on TroubleTraceActivity
 * with the model fixed at create and the clicked view. The model is held by reference, so the
 * activity receives its state at click time.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleTraceModel;


final class TroubleTraceClickListener implements View.OnClickListener {
    private final TroubleTraceActivity activity;
    private final TroubleTraceModel model;

    private TroubleTraceClickListener(TroubleTraceActivity activity, TroubleTraceModel model) {
        this.activity = activity;
        this.model = model;
    }

    public static View.OnClickListener create(TroubleTraceActivity activity, TroubleTraceModel model) {
        return new TroubleTraceClickListener(activity, model);
    }

    @Override
    public void onClick(View view) {
        activity.callTrouble(model, view);
    }
}
