/*
 * Calls deleteMachine on UpdateMachineActivity with the position captured at create and the
 * clicked view. The stored position is never refreshed, so a listener built for one row keeps
 * passing that index.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;


final class UpdateMachineClickListener implements View.OnClickListener {
    private final UpdateMachineActivity activity;
    private final int position;

    private UpdateMachineClickListener(UpdateMachineActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(UpdateMachineActivity activity, int position) {
        return new UpdateMachineClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.deleteMachine(position, view);
    }
}
