/*
 * Relays each click to the rename activity's confirm handler, so the confirm view triggers that
 * handler with itself as the argument.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ChangeGroupChatNameConfirmClickListener implements View.OnClickListener {
    private final ChangeGroupChatNameActivity activity;

    private ChangeGroupChatNameConfirmClickListener(ChangeGroupChatNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call yields a separate listener bound to the given activity, because the constructor is
     * private.
     */
    public static View.OnClickListener create(ChangeGroupChatNameActivity activity) {
        return new ChangeGroupChatNameConfirmClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onConfirmClick(v);
    }
}
