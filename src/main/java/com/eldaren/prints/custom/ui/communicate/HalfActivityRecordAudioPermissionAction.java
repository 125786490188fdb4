/*
 * Receives an RxJava emission, casts it to Boolean and passes it to onRecordAudioPermissionResult
 * on ChatMsgViewHalfActivity. Any value of another type fails the cast with ClassCastException.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class HalfActivityRecordAudioPermissionAction implements Action1 {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityRecordAudioPermissionAction(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityRecordAudioPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onRecordAudioPermissionResult((Boolean) granted);
    }
}
