/*
 * Wraps the activity's resetInputWeight in a Runnable, so the reset can be handed to anything that
 * runs a Runnable later instead of being called directly.
 */
package com.eldaren.prints.custom.ui.communicate;

final class ChatActivityResetInputTask implements Runnable {
    private final ChatMsgViewActivity activity;

    private ChatActivityResetInputTask(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewActivity activity) {
        return new ChatActivityResetInputTask(activity);
    }

    @Override
    public void run() {
        activity.resetInputWeight();
    }
}
