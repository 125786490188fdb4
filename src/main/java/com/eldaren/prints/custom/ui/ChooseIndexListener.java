/*
 * Turns a machine-row click reported by the adapter into a selection on the activity, passing the
 * row index straight to selectItem.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.adapter.MachineAdapter;

final class ChooseIndexListener implements MachineAdapter.OnMachineClickListener {
    private final ChooseActivity activity;

    private ChooseIndexListener(ChooseActivity activity) {
        this.activity = activity;
    }

    public static MachineAdapter.OnMachineClickListener create(ChooseActivity activity) {
        return new ChooseIndexListener(activity);
    }

    @Override
    public void onMachineClick(int i) {
        // Index i is not range-checked here.
        activity.selectItem(i);
    }
}
