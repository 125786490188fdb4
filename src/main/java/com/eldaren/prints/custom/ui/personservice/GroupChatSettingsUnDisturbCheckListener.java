/*
 * Binds a chat model to a toggle, so each checked-state change calls the settings activity's
 * static undisturb handler with that model, the button and the new state.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.CompoundButton;

import com.eldaren.prints.custom.models.chat.RecvInfoModel;

final class GroupChatSettingsUnDisturbCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The model is fixed at creation, so every change this listener reports refers to that one
     * model.
     */
    private final RecvInfoModel model;

    private GroupChatSettingsUnDisturbCheckListener(RecvInfoModel model) {
        this.model = model;
    }

    public static CompoundButton.OnCheckedChangeListener create(RecvInfoModel model) {
        return new GroupChatSettingsUnDisturbCheckListener(model);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GroupChatSettingsActivity.onUnDisturbChanged(this.model, buttonView, isChecked);
    }
}
