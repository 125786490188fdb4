/*
 * Forwards a click to TroubleTraceAdapter.onPersonClick, along with the row position captured when
 * the listener was created.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * person click listener
 */

final class TroubleTracePersonListener implements View.OnClickListener {
    private final TroubleTraceAdapter adapter;
    private final int position;

    private TroubleTracePersonListener(TroubleTraceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Each call returns a new listener that holds its own fixed position.
     */
    public static View.OnClickListener create(TroubleTraceAdapter adapter, int position){
        return new TroubleTracePersonListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onPersonClick(position, v);
    }
}
