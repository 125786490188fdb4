/*
 * Acts as a Func1 mapping step in an RxJava chain. Its call method casts the incoming value to a
 * String path and returns whatever the activity's compressImage produces for it, unchanged.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Func1;

final class ChatActivityCompressImageMapper implements Func1 {
    private final ChatMsgViewActivity activity;

    private ChatActivityCompressImageMapper(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(ChatMsgViewActivity activity) {
        return new ChatActivityCompressImageMapper(activity);
    }

    @Override
    public Object call(Object path) {
        return activity.compressImage((String) path);
    }
}
