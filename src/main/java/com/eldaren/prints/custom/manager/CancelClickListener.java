/*
 * Adapts a dialog button click to ProgressUpdateManager.cancelDownload, passing the dialog and
 * button through so the owning manager dismisses the progress dialog and sets its cancel flag.
 */
package com.eldaren.prints.custom.manager;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final ProgressUpdateManager owner;

    private CancelClickListener(ProgressUpdateManager owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(
            ProgressUpdateManager owner) {
        return new CancelClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancelDownload(dialog, which);
    }
}
