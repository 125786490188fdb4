/*
 * Click listener that passes the clicked view to dismissOptionDialog on ChatMsgViewHalfActivity.
 * It holds only the activity reference, so the same instance can be set on several views.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

final class HalfActivityDismissOptionClickListener implements View.OnClickListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityDismissOptionClickListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityDismissOptionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.dismissOptionDialog(v);
    }
}
