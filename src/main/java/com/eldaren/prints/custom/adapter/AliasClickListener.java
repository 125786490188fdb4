/*
 * Forwards a click on a machine row's alias button to MachineListAdapter.onAliasClick, along with
 * the row position captured when the listener was made.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * alias click listener
 */
final class AliasClickListener implements View.OnClickListener {
    private final MachineListAdapter adapter;
    private final int position;

    private AliasClickListener(MachineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * getView makes a fresh instance on each bind, so a recycled row reports the position it
     * currently shows.
     */
    public static View.OnClickListener create(MachineListAdapter machineListAdapter, int position){
        return new AliasClickListener(machineListAdapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onAliasClick(position, v);
    }
}
