/*
 * Runnable whose run method calls scrollToListBottom on ChatMsgViewHalfActivity. Creating it does
 * nothing, so the scroll happens only when the holder actually runs the task.
 */
package com.eldaren.prints.custom.ui.communicate;

final class HalfActivityScrollToBottomTask implements Runnable {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityScrollToBottomTask(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityScrollToBottomTask(activity);
    }

    @Override
    public void run() {
        activity.scrollToListBottom();
    }
}
