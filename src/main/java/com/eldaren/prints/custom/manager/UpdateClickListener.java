/*
 * Turns the update dialog's upgrade-button click into UpdateManager.onUpdateClick, which dismisses
 * the dialog and starts the download.
 */
package com.eldaren.prints.custom.manager;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private final UpdateManager manager;
    /**
     * Holds the dialog's cancelable flag as passed by showUpdateDialog; it decides whether the
     * progress dialog can be cancelled.
     */
    private final boolean force;

    private UpdateClickListener(UpdateManager manager, boolean force) {
        this.manager = manager;
        this.force = force;
    }

    public static DialogInterface.OnClickListener create(
            UpdateManager manager, boolean force) {
        return new UpdateClickListener(manager, force);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.onUpdateClick(force, dialog, which);
    }
}
