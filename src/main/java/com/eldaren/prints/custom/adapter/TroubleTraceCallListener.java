/*
 * Forwards a click to TroubleTraceAdapter.onCallClick, along with the row position captured when
 * the listener was created.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * call click listener
 */

final class TroubleTraceCallListener implements View.OnClickListener {
    private final TroubleTraceAdapter adapter;
    private final int position;
    private TroubleTraceCallListener(TroubleTraceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Each call returns a new listener that holds its own fixed position.
     */
    public static View.OnClickListener create(TroubleTraceAdapter adapter, int position){
        return new TroubleTraceCallListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onCallClick(position, v);
    }
}
