package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

final class HalfActivityViewClickListener implements View.OnClickListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityViewClickListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityViewClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view with the creating activity; the listener keeps no other state.
        activity.dismissOptionDialog(v);
    }
}
