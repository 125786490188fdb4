/*
 * Delivers each value to onCameraPermission on the UserInfoActivity passed to create after casting
 * it to Boolean; a non-Boolean value throws ClassCastException.
 */
package com.eldaren.prints.custom.ui;


import rx.functions.Action1;

final class UserInfoCameraPermissionAction implements Action1 {
    private final UserInfoActivity activity;

    private UserInfoCameraPermissionAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserInfoActivity activity) {
        return new UserInfoCameraPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onCameraPermission((Boolean) granted);
    }
}
