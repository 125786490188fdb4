/*
 * Click listener bound to one message. The create method captures the MessageModel, and each click
 * calls resendMessage with that same message and the clicked view. A separate listener is
 * therefore needed for each message.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

import com.eldaren.prints.custom.models.chat.MessageModel;

final class ChatResendClickListener implements View.OnClickListener {
    private final ChatMsgViewActivity activity;
    private final MessageModel message;

    private ChatResendClickListener(ChatMsgViewActivity activity, MessageModel message) {
        this.activity = activity;
        this.message = message;
    }

    public static View.OnClickListener create(ChatMsgViewActivity activity, MessageModel message) {
        return new ChatResendClickListener(activity, message);
    }

    @Override
    public void onClick(View v) {
        activity.resendMessage(message, v);
    }
}
