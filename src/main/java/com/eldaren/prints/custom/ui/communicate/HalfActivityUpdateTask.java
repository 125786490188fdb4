package com.eldaren.prints.custom.ui.communicate;

final class HalfActivityUpdateTask implements Runnable {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityUpdateTask(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityUpdateTask(activity);
    }

    @Override
    public void run() {
        // restoreAddPanelWeight runs only when this task executes, never during create.
        activity.restoreAddPanelWeight();
    }
}
