/*
 * Receives an Rx storage-permission result and forwards it to MainActivity's
 * onStoragePermissionResult.
 */
package com.eldaren.prints.custom.ui;

import rx.functions.Action1;

final class MainActivityStoragePermissionCallback implements Action1 {
    private final MainActivity activity;

    private MainActivityStoragePermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MainActivity activity) {
        return new MainActivityStoragePermissionCallback(activity);
    }

    @Override
    public void call(Object granted) {
        // The cast is needed because Action1 is raw; a non-Boolean emission throws
        // ClassCastException.
        activity.onStoragePermissionResult((Boolean) granted);
    }
}
