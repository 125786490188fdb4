/*
 * Forwards a whole-row click in MachineAdapter to onItemClick, with the row position captured when
 * the listener was made. getView creates a new one on every bind.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * item click listener
 */
final class MachineItemClickListener implements View.OnClickListener {
    private final MachineAdapter adapter;
    private final int position;

    private MachineItemClickListener(MachineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(MachineAdapter machineAdapter, int position){
        return new MachineItemClickListener(machineAdapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
