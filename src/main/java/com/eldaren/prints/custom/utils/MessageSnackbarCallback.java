package com.eldaren.prints.custom.utils;

import android.app.Activity;

import com.eldaren.prints.custom.models.chat.MessageModel;
import com.nispok.snackbar.Snackbar;

/**
 * Keeps the activity and message for a Snackbar callback. The object passed to a() goes unchanged
 * to MessageHelper.openMessageTarget.
 */
final class MessageSnackbarCallback implements Snackbar.a {
    private final Activity activity;
    private final MessageModel message;

    private MessageSnackbarCallback(Activity activity, MessageModel message) {
        this.activity = activity;
        this.message = message;
    }

    public static Snackbar.a create(Activity activity, MessageModel message) {
        return new MessageSnackbarCallback(activity, message);
    }

    @Override
    public void a(Object textView) {
        MessageHelper.openMessageTarget(activity, message, textView);
    }
}
