package com.eldaren.prints.custom.ui.company_home;

import rx.functions.Action1;

/**
 * Forwards the storage and camera permission result. A non-Boolean emission would throw
 * ClassCastException.
 */
final class PermissionCallback implements Action1 {
    private final AddProductIntroductionActivity activity;

    private PermissionCallback(AddProductIntroductionActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AddProductIntroductionActivity activity) {
        return new PermissionCallback(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onPermissionResult((Boolean) granted);
    }
}
