/*
 * Holds a TroubleListAdapter and one TroubleModel. A tap calls the adapter's onTraceClick, which
 * opens TroubleSoluActivity with that model's id.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleModel;

final class ReportClickListener implements View.OnClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private ReportClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public final static View.OnClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new ReportClickListener(a, m);
    }

    @Override
    public void onClick(View view) {
        adapter.onTraceClick(model, view);
    }
}
