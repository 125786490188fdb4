/*
 * Holds a TroubleListAdapter and one TroubleModel. A tap calls the adapter's onReplyClick, which
 * opens the chat screen for that trouble's id.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

import com.eldaren.prints.custom.models.TroubleModel;

final class TraceClickListener implements View.OnClickListener {

    private final TroubleListAdapter adapter;
    private final TroubleModel model;

    private TraceClickListener(TroubleListAdapter a, TroubleModel m) {
        adapter = a;
        model = m;
    }

    public final static View.OnClickListener create(TroubleListAdapter a, TroubleModel m) {
        return new TraceClickListener(a, m);
    }

    @Override
    public void onClick(View view) {
        adapter.onReplyClick(model, view);
    }
}
