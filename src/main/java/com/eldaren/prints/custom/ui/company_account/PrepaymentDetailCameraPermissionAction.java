/*
 * Receives the RxJava Action1 result of a camera permission request and forwards it to
 * PrepaymentDetailActivity.onCameraPermissionResult.
 */
package com.eldaren.prints.custom.ui.company_account;

import rx.functions.Action1;

final class PrepaymentDetailCameraPermissionAction implements Action1 {

    private final PrepaymentDetailActivity activity;

    private PrepaymentDetailCameraPermissionAction(PrepaymentDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PrepaymentDetailActivity activity) {
        return new PrepaymentDetailCameraPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        // The raw Action1 hands over an Object, which is cast to Boolean, so any other value type
        // throws ClassCastException.
        activity.onCameraPermissionResult((Boolean) granted);
    }

}
