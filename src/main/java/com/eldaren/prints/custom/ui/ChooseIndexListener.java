package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.adapter.MachineAdapter;

/**
 * The selected index goes to selectItem unchanged, so any bounds rule belongs to selectItem.
 */
final class ChooseIndexListener implements MachineAdapter.ItemSelectListener {
    private final ChooseActivity activity;

    private ChooseIndexListener(ChooseActivity activity) {
        this.activity = activity;
    }

    public static MachineAdapter.ItemSelectListener create(ChooseActivity activity) {
        return new ChooseIndexListener(activity);
    }

    @Override
    public void onItemSelected(int i) {
        activity.selectItem(i);
    }
}
