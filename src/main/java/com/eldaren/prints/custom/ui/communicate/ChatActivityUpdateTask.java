package com.eldaren.prints.custom.ui.communicate;

final class ChatActivityUpdateTask implements Runnable {
    private final ChatMsgViewActivity activity;

    private ChatActivityUpdateTask(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewActivity activity) {
        return new ChatActivityUpdateTask(activity);
    }

    @Override
    public void run() {
        // Scrolling waits until run() is called, not when create builds the task.
        activity.scrollToBottom();
    }
}
