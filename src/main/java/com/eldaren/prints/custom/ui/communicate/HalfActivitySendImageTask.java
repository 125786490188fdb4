/*
 * Defers an image send. The create method captures the text string, and when run is called that
 * same captured value is passed to sendImageMessage on ChatMsgViewHalfActivity.
 */
package com.eldaren.prints.custom.ui.communicate;

final class HalfActivitySendImageTask implements Runnable {
    private final ChatMsgViewHalfActivity activity;
    private final String text;

    private HalfActivitySendImageTask(ChatMsgViewHalfActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Runnable create(ChatMsgViewHalfActivity activity, String text) {
        return new HalfActivitySendImageTask(activity, text);
    }

    @Override
    public void run() {
        activity.sendImageMessage(text);
    }
}
