/*
 * When a DialogHelper confirmation fires, this calls MainActivity's exitAfterPermissionDenied.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.utils.DialogHelper;

final class MainFinishCallback implements DialogHelper.ConfirmCallback {
    private final MainActivity activity;

    private MainFinishCallback(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogHelper.ConfirmCallback create(MainActivity activity) {
        return new MainFinishCallback(activity);
    }

    @Override
    public void onConfirm() {
        // Runs only on confirmation; nothing else happens in this callback.
        activity.exitAfterPermissionDenied();
    }
}
