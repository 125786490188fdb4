/*
 * Forwards each checked-state change to the group chat settings activity's important handler, with
 * the toggled button and its new state.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.widget.CompoundButton;

final class GroupChatSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GroupChatSettingsActivity activity;

    private GroupChatSettingsCheckListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Binds the listener to one activity instance; unlike the pinned and undisturb listeners, it
     * calls an instance method rather than a static one.
     */
    public static CompoundButton.OnCheckedChangeListener create(GroupChatSettingsActivity activity) {
        return new GroupChatSettingsCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onImportantChanged(buttonView, isChecked);
    }
}
