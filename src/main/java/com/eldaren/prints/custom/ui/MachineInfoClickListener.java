/*
 * Carries a row position into a click, so a tap calls submitBindOrUnbind on the machine info
 * screen with that position and the view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class MachineInfoClickListener implements View.OnClickListener {
    private final MachineInfoActivity activity;
    private final int position;

    private MachineInfoClickListener(MachineInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(MachineInfoActivity activity, int position) {
        return new MachineInfoClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        // Whether to bind or unbind is decided by the activity, not here.
        activity.submitBindOrUnbind(position, view);
    }
}
