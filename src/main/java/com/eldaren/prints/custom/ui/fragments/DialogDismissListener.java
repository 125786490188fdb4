/*
 * Passes each dismissal of BaseFragment's loading dialog to onDialogDismissed, so dialogShowing
 * clears however the dialog closes, including a user cancel.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BaseFragment fragment;

    private DialogDismissListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnDismissListener create(BaseFragment fragment) {
        return new DialogDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.onDialogDismissed(dialog);
    }
}
