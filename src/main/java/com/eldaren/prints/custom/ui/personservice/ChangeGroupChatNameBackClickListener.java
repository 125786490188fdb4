/*
 * Relays each click to the group chat rename activity's back handler, handing over the clicked
 * view.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ChangeGroupChatNameBackClickListener implements View.OnClickListener {
    private final ChangeGroupChatNameActivity activity;

    private ChangeGroupChatNameBackClickListener(ChangeGroupChatNameActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to construct one; the listener keeps a strong reference to the activity
     * for as long as the view holds the listener.
     */
    public static View.OnClickListener create(ChangeGroupChatNameActivity activity) {
        return new ChangeGroupChatNameBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClick(v);
    }
}
