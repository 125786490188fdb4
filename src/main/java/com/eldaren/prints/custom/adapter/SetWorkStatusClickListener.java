/*
 * Holds a TroubleListAdapter and one TroubleModel. A tap calls dispatchTroubleClick, which passes
 * the model to the adapter's TroubleClickListener when one was given.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleModel;

final class SetWorkStatusClickListener implements View.OnClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private SetWorkStatusClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public final static View.OnClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new SetWorkStatusClickListener(a, m);
    }

    @Override
    public void onClick(View view) {
        adapter.dispatchTroubleClick(model, view);
    }
}
