/*
 * Acts as an RxJava Func1 map step. Its call method casts the incoming value to a String key and
 * returns what resolveMediaUrl on ChatMsgViewHalfActivity gives for it.
 */
package com.eldaren.prints.custom.ui.communicate;

import rx.functions.Func1;

final class HalfActivityMediaUrlMapper implements Func1 {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityMediaUrlMapper(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityMediaUrlMapper(activity);
    }

    @Override
    public Object call(Object imageKey) {
        return activity.resolveMediaUrl((String) imageKey);
    }
}
