package com.eldaren.prints.custom.ui.communicate;

final class ChatActivityRefreshTask implements Runnable {
    private final ChatMsgViewActivity activity;

    private ChatActivityRefreshTask(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewActivity activity) {
        return new ChatActivityRefreshTask(activity);
    }

    @Override
    public void run() {
        // Nothing happens at creation; resetInputWeight runs only when this Runnable is executed.
        activity.resetInputWeight();
    }
}
