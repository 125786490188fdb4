/*
 * Holds a TroubleListAdapter and one TroubleModel, so a tap on the bound view calls the adapter's
 * onMachineClick for that model. create builds a new instance on each call.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleModel;

final class MachineInfoClickListener implements View.OnClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private MachineInfoClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public static View.OnClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new MachineInfoClickListener(a, m);
    }

    @Override
    public void onClick(View view) {
        adapter.onMachineClick(model, view);
    }
}
