package com.eldaren.prints.custom.utils;

import android.app.Activity;

import com.eldaren.prints.custom.models.chat.MessageModel;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * Keeps the activity and message for a Snackbar callback. The snackbar passed to onActionClicked() goes unchanged
 * to MessageHelper.openMessageTarget.
 */
final class MessageSnackbarCallback implements ActionClickListener {
    private final Activity activity;
    private final MessageModel message;

    private MessageSnackbarCallback(Activity activity, MessageModel message) {
        this.activity = activity;
        this.message = message;
    }

    public static ActionClickListener create(Activity activity, MessageModel message) {
        return new MessageSnackbarCallback(activity, message);
    }

    @Override
    public void onActionClicked(Snackbar textView) {
        MessageHelper.openMessageTarget(activity, message, textView);
    }
}
