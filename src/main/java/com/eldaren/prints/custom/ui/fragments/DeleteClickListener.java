/*
 * Binds one conversation's keys (sender id, type, group type and group id) to the confirm button
 * of the delete dialog. Pressing it calls ConversationFragment.deleteConversation for the row that
 * was long-pressed, even though the same dialog is reused for other rows.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final ConversationFragment owner;
    private final int fromId;
    private final int type;
    private final int groupType;
    private final int gid;

    private DeleteClickListener(ConversationFragment owner, int fromId, int type, int groupType, int gid) {
        this.owner = owner;
        this.fromId = fromId;
        this.type = type;
        this.groupType = groupType;
        this.gid = gid;
    }

    public static View.OnClickListener create(ConversationFragment owner, int fromId, int type, int groupType, int gid) {
        return new DeleteClickListener(owner, fromId, type, groupType, gid);
    }

    @Override
    public void onClick(View v) {
        owner.deleteConversation(fromId, type, groupType, gid, v);
    }
}
