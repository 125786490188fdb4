/*
 * Binds a chat model to a toggle, so each checked-state change calls the settings activity's
 * static pinned handler with that model, the button and the new state.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.CompoundButton;

import com.eldaren.prints.custom.models.chat.RecvInfoModel;

final class GroupChatSettingsPinnedCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The model is set once at creation, so every callback from this listener carries the same
     * model.
     */
    private final RecvInfoModel model;

    private GroupChatSettingsPinnedCheckListener(RecvInfoModel model) {
        this.model = model;
    }

    public static CompoundButton.OnCheckedChangeListener create(RecvInfoModel model) {
        return new GroupChatSettingsPinnedCheckListener(model);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GroupChatSettingsActivity.onPinnedChanged(this.model, buttonView, isChecked);
    }
}
