package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class ChatActivityBooleanFlagAction implements Action1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityBooleanFlagAction(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewActivity activity) {
        return new ChatActivityBooleanFlagAction(activity);
    }

    @Override
    public void call(Object p1) {
        // The album permission result arrives as Object from the raw Action1 and must be a
        // Boolean.
        activity.onAlbumPermission((Boolean) p1);
    }
}
