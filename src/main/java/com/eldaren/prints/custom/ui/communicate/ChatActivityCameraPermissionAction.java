/*
 * Carries a camera permission result from RxJava into the chat activity. Its call method casts
 * each emitted value to Boolean and forwards it to the activity's onCameraPermission, so any other
 * type fails with ClassCastException.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class ChatActivityCameraPermissionAction implements Action1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityCameraPermissionAction(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewActivity activity) {
        return new ChatActivityCameraPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onCameraPermission((Boolean) granted);
    }
}
