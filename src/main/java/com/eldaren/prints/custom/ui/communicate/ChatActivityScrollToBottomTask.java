/*
 * Runnable that calls the activity's scrollToBottom when run. Creating it does nothing by itself,
 * so the scroll happens only when whoever holds the task runs it.
 */
package com.eldaren.prints.custom.ui.communicate;

final class ChatActivityScrollToBottomTask implements Runnable {
    private final ChatMsgViewActivity activity;

    private ChatActivityScrollToBottomTask(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewActivity activity) {
        return new ChatActivityScrollToBottomTask(activity);
    }

    @Override
    public void run() {
        activity.scrollToBottom();
    }
}
