package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class ChatActivityReadCountAction implements Action1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityReadCountAction(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewActivity activity) {
        return new ChatActivityReadCountAction(activity);
    }

    @Override
    public void call(Object content) {
        // Consumes a String emission by passing it to fetchReadCount; other types fail the
        // cast.
        activity.fetchReadCount((String) content);
    }
}
