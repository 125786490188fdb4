/*
 * Forwards a dialog's dismissal to the owning activity's onDismiss handler, onDialogDismiss,
 * passing the dismissed dialog itself.
 */
package com.eldaren.prints.custom.ui;

import android.content.DialogInterface;

final class BaseDialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Kept for as long as the dialog keeps this listener.
     */
    private final BaseActivity activity;

    private BaseDialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(BaseActivity activity) {
        return new BaseDialogDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismiss(dialog);
    }
}
