/*
 * Wraps a call to restoreAddPanelWeight on the activity given to create as a Runnable. The task
 * keeps only that activity reference, so each run repeats the same call.
 */
package com.eldaren.prints.custom.ui.communicate;

final class HalfActivityRestorePanelTask implements Runnable {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityRestorePanelTask(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityRestorePanelTask(activity);
    }

    @Override
    public void run() {
        // restoreAddPanelWeight runs only when this task executes, never during create.
        activity.restoreAddPanelWeight();
    }
}
