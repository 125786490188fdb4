/*
 * Routes an RxJava permission result into the chat activity. Its call method casts the emitted
 * object to Boolean and hands it to onAlbumPermission, so any non-Boolean emission fails with
 * ClassCastException.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Action1;

final class ChatActivityAlbumPermissionAction implements Action1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityAlbumPermissionAction(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChatMsgViewActivity activity) {
        return new ChatActivityAlbumPermissionAction(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onAlbumPermission((Boolean) granted);
    }
}
