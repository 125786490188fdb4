/*
 * Connects a DialogPlus item click to ChatMsgViewHalfActivity. The create method binds the option
 * list and the message the dialog concerns. On a click, onItemClick forwards them to
 * handleMessageOperation, along with the dialog, tag, clicked view and index.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

import com.eldaren.prints.custom.models.chat.MessageModel;

import java.util.List;

/**
 * Holds the items list by reference, so additions or removals after create are visible when
 * onItemClick fires.
 */
final class HalfActivityItemActionCallback implements com.orhanobut.dialogplus.OnItemClickListener {
    private final ChatMsgViewHalfActivity activity;
    private final List items;
    private final MessageModel message;

    private HalfActivityItemActionCallback(ChatMsgViewHalfActivity activity, List items, MessageModel message) {
        this.activity = activity;
        this.items = items;
        this.message = message;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener create(ChatMsgViewHalfActivity activity, List items, MessageModel message) {
        return new HalfActivityItemActionCallback(activity, items, message);
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object tag, View view, int index) {
        // The index arrives exactly as DialogPlus supplied it, and nothing here checks it against
        // items before forwarding.
        activity.handleMessageOperation(items, message, dialog, tag, view, index);
    }
}
