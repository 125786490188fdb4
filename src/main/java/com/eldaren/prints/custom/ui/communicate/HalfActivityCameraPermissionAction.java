/*
 * Feeds an RxJava permission emission to ChatMsgViewHalfActivity. The value is cast to Boolean and
 * passed to onCameraPermissionResult, so any other type raises ClassCastException.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class HalfActivityCameraPermissionAction implements Action1 {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityCameraPermissionAction(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityCameraPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onCameraPermissionResult((Boolean) granted);
    }
}
