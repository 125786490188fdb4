/*
 * Bridges a DialogPlus item click back to the chat activity. The create method binds the menu item
 * list and the message the menu concerns. On a click, onItemClick passes both to onMenuItemClick,
 * along with the dialog, tag, clicked view and index.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.view.View;

import com.eldaren.prints.custom.models.chat.MessageModel;

import java.util.List;

/**
 * Keeps items by reference, not a copy, so later changes to that list are visible when
 * onItemClick runs.
 */
final class ChatItemActionCallback implements com.orhanobut.dialogplus.OnItemClickListener {
    private final ChatMsgViewActivity activity;
    private final List items;
    private final MessageModel message;

    private ChatItemActionCallback(ChatMsgViewActivity activity, List items, MessageModel message) {
        this.activity = activity;
        this.items = items;
        this.message = message;
    }

    public static com.orhanobut.dialogplus.OnItemClickListener create(ChatMsgViewActivity activity, List items, MessageModel message) {
        return new ChatItemActionCallback(activity, items, message);
    }

    @Override
    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object tag, View view, int index) {
        // No bounds check is done here, so index is forwarded exactly as DialogPlus supplied it,
        // even if items changed since create.
        activity.onMenuItemClick(items, message, dialog, tag, view, index);
    }
}
