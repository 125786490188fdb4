/*
 * Converts an RxJava emission into the record-audio permission callback. Its call method casts the
 * value to Boolean and passes it to onRecordAudioPermission, throwing ClassCastException for
 * non-Boolean input.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class ChatActivityRecordAudioPermissionAction implements Action1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityRecordAudioPermissionAction(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewActivity activity) {
        return new ChatActivityRecordAudioPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onRecordAudioPermission((Boolean) granted);
    }
}
