package com.eldaren.prints.custom.callbacks;

import com.eldaren.prints.custom.models.chat.MessageModel;

public interface MessageCallback {

    /**
     * @param newMessage the new message received
     */
    void onMessage(MessageModel newMessage);

    /**
     * Reports a status value for the given message.
     */
    void onMessageStatus(MessageModel messageBean, int status);

    /**
     * A long press on a message: handled as onMessage.
     */
    default void onMessageLongClick(MessageModel message) {
        onMessage(message);
    }

}
