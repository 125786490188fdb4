/*
 * Click handler for a machine's delete confirmation: it keeps the grid adapter and row position it
 * was created with and, on click, asks that adapter to remove that row.
 */
package com.eldaren.prints.custom.adapter4;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private final MachineGridAdapter adapter;
    private final int position;

    private DeleteClickListener(final MachineGridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(final MachineGridAdapter a, final int position) {
        return new DeleteClickListener(a, position);
    }

    @Override
    public void onClick(final View v) {
        adapter.removeMachine(position, v);
    }
}
