package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

final class ChatViewClickListener implements View.OnClickListener {
    private final ChatMsgViewActivity activity;

    private ChatViewClickListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChatMsgViewActivity activity) {
        return new ChatViewClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed through to dismissMenu along with the activity this listener
        // was created with.
        activity.dismissMenu(v);
    }
}
