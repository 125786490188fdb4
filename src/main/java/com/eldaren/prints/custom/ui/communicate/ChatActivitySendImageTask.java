/*
 * Runnable that sends an image message later. The create method captures the text string at that
 * moment, and run passes that same captured value to the activity's sendImage.
 */
package com.eldaren.prints.custom.ui.communicate;

final class ChatActivitySendImageTask implements Runnable {
    private final ChatMsgViewActivity activity;
    private final String text;

    private ChatActivitySendImageTask(ChatMsgViewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Runnable create(ChatMsgViewActivity activity, String text) {
        return new ChatActivitySendImageTask(activity, text);
    }

    @Override
    public void run() {
        activity.sendImage(text);
    }
}
