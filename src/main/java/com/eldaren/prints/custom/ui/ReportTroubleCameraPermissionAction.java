/*
 * Forwards each value this Action1 receives to onCameraPermissionResult on the
 * ReportTroubleActivity passed to create. The value is cast to Boolean, so a non-Boolean value
 * throws ClassCastException.
 */
package com.eldaren.prints.custom.ui;


import rx.functions.Action1;

final class ReportTroubleCameraPermissionAction implements Action1 {
    private final ReportTroubleActivity activity;

    private ReportTroubleCameraPermissionAction(ReportTroubleActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReportTroubleActivity activity) {
        return new ReportTroubleCameraPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onCameraPermissionResult((Boolean) granted);
    }
}
