/*
 * Click listener that hands the clicked view to the activity's dismissMenu. It keeps no state
 * besides the activity reference, so one instance can be set on several views.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

final class ChatDismissMenuClickListener implements View.OnClickListener {
    private final ChatMsgViewActivity activity;

    private ChatDismissMenuClickListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChatMsgViewActivity activity) {
        return new ChatDismissMenuClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenu(v);
    }
}
