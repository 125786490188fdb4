/*
 * Action1 that casts each RxJava emission to String and passes it to fetchUnreadCount on
 * ChatMsgViewHalfActivity. A value of any other type fails the cast.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class HalfActivityUnreadCountAction implements Action1 {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityUnreadCountAction(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityUnreadCountAction(activity);
    }

    @Override
    public void call(Object data) {
        activity.fetchUnreadCount((String) data);
    }
}
