/*
 * Click listener tied to one MessageModel captured at create. Each click calls resendMessage on
 * ChatMsgViewHalfActivity with that message and the clicked view, so the message must be chosen
 * when the listener is built.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

import com.eldaren.prints.custom.models.chat.MessageModel;

final class HalfActivityResendClickListener implements View.OnClickListener {
    private final ChatMsgViewHalfActivity activity;
    private final MessageModel message;

    private HalfActivityResendClickListener(ChatMsgViewHalfActivity activity, MessageModel message) {
        this.activity = activity;
        this.message = message;
    }

    public static View.OnClickListener create(ChatMsgViewHalfActivity activity, MessageModel message) {
        return new HalfActivityResendClickListener(activity, message);
    }

    @Override
    public void onClick(View v) {
        activity.resendMessage(message, v);
    }
}
