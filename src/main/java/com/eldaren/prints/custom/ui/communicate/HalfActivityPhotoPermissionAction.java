/*
 * RxJava Action1 for a permission result. Each emitted value is cast to Boolean and given to
 * onPhotoPermissionResult on ChatMsgViewHalfActivity, so a non-Boolean value throws
 * ClassCastException.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class HalfActivityPhotoPermissionAction implements Action1 {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityPhotoPermissionAction(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityPhotoPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onPhotoPermissionResult((Boolean) granted);
    }
}
