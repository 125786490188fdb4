package com.eldaren.prints.custom.ui.communicate;

final class HalfActivityRefreshTask implements Runnable {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityRefreshTask(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityRefreshTask(activity);
    }

    @Override
    public void run() {
        // Nothing scrolls at creation; the list moves to its bottom only when run() is invoked.
        activity.scrollToListBottom();
    }
}
