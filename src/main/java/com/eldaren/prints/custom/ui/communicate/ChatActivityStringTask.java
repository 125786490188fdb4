package com.eldaren.prints.custom.ui.communicate;

/**
 * Captures the image text at creation; Strings are immutable, so a delayed run sends exactly that
 * value.
 */
final class ChatActivityStringTask implements Runnable {
    private final ChatMsgViewActivity activity;
    private final String text;

    private ChatActivityStringTask(ChatMsgViewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Runnable create(ChatMsgViewActivity activity, String text) {
        return new ChatActivityStringTask(activity, text);
    }

    @Override
    public void run() {
        activity.sendImage(text);
    }
}
